/*
 * Builds WebsiteDialogViewModel objects for Dagger. get() takes a WebsiteRepository and a
 * RedirectRepository from their providers and passes both to the constructor. No field is set
 * afterwards, so each object is complete when the constructor returns.
 */
package rs.browser.ui.settings.websitelist;

import dagger.internal.Factory;

import javax.inject.Provider;

import rs.browser.data.RedirectRepository;
import rs.browser.data.WebsiteRepository;

public final class WebsiteDialogViewModel_Factory implements Factory<WebsiteDialogViewModel> {
  private final Provider<WebsiteRepository> websiteRepoProvider;

  private final Provider<RedirectRepository> redirectRepoProvider;

  public WebsiteDialogViewModel_Factory(Provider<WebsiteRepository> websiteRepoProvider,
      Provider<RedirectRepository> redirectRepoProvider) {
    this.websiteRepoProvider = websiteRepoProvider;
    this.redirectRepoProvider = redirectRepoProvider;
  }

  @Override
  public WebsiteDialogViewModel get() {
    // Each call asks both providers and returns a new view model.
    return newInstance(websiteRepoProvider.get(), redirectRepoProvider.get());
  }

  public static WebsiteDialogViewModel_Factory create(Provider<WebsiteRepository> websiteRepoProvider,
      Provider<RedirectRepository> redirectRepoProvider) {
    return new WebsiteDialogViewModel_Factory(websiteRepoProvider, redirectRepoProvider);
  }

  /**
   * Builds the object straight from the given repositories; apart from skipping the providers, the
   * result is the same as from get().
   */
  public static WebsiteDialogViewModel newInstance(WebsiteRepository websiteRepo,
      RedirectRepository redirectRepo) {
    return new WebsiteDialogViewModel(websiteRepo, redirectRepo);
  }
}

/*
 * Builds WebsiteViewModel objects for Dagger by passing a WebsiteRepository and a
 * RedirectRepository from their providers to the constructor. No field injection follows, so each
 * object is complete when the constructor returns.
 */
package rs.browser.ui.settings.websitelist;

import dagger.internal.Factory;

import javax.inject.Provider;

import rs.browser.data.RedirectRepository;
import rs.browser.data.WebsiteRepository;

public final class WebsiteViewModel_Factory implements Factory<WebsiteViewModel> {
  private final Provider<WebsiteRepository> websiteRepoProvider;

  private final Provider<RedirectRepository> redirectRepoProvider;

  public WebsiteViewModel_Factory(Provider<WebsiteRepository> websiteRepoProvider,
      Provider<RedirectRepository> redirectRepoProvider) {
    this.websiteRepoProvider = websiteRepoProvider;
    this.redirectRepoProvider = redirectRepoProvider;
  }

  @Override
  public WebsiteViewModel get() {
    // Each call asks both providers and returns a new view model.
    return newInstance(websiteRepoProvider.get(), redirectRepoProvider.get());
  }

  public static WebsiteViewModel_Factory create(Provider<WebsiteRepository> websiteRepoProvider,
      Provider<RedirectRepository> redirectRepoProvider) {
    return new WebsiteViewModel_Factory(websiteRepoProvider, redirectRepoProvider);
  }

  /**
   * Builds the object straight from the given repositories and yields the same result as get().
   */
  public static WebsiteViewModel newInstance(WebsiteRepository websiteRepo,
      RedirectRepository redirectRepo) {
    return new WebsiteViewModel(websiteRepo, redirectRepo);
  }
}

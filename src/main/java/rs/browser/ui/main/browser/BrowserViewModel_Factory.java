/*
 * Builds BrowserViewModel objects from three stored providers for SharedPreferences,
 * WebsiteRepository and RedirectRepository. The constructor and create only keep the providers, so
 * none is queried before get runs. get then reads all three, in that order, and newInstance passes
 * them to the BrowserViewModel constructor in the same order.
 */
package rs.browser.ui.main.browser;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import rs.browser.data.RedirectRepository;
import rs.browser.data.WebsiteRepository;

public final class BrowserViewModel_Factory implements Factory<BrowserViewModel> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<WebsiteRepository> websiteRepoProvider;

  private final Provider<RedirectRepository> redirectRepoProvider;

  public BrowserViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<WebsiteRepository> websiteRepoProvider,
      Provider<RedirectRepository> redirectRepoProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.websiteRepoProvider = websiteRepoProvider;
    this.redirectRepoProvider = redirectRepoProvider;
  }

  @Override
  public BrowserViewModel get() {
    // Each call builds a new BrowserViewModel, and each provider is asked for a value again every
    // time.
    return newInstance(sharedPreferencesProvider.get(), websiteRepoProvider.get(), redirectRepoProvider.get());
  }

  public static BrowserViewModel_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<WebsiteRepository> websiteRepoProvider,
      Provider<RedirectRepository> redirectRepoProvider) {
    return new BrowserViewModel_Factory(sharedPreferencesProvider, websiteRepoProvider, redirectRepoProvider);
  }

  public static BrowserViewModel newInstance(SharedPreferences sharedPreferences,
      WebsiteRepository websiteRepo, RedirectRepository redirectRepo) {
    return new BrowserViewModel(sharedPreferences, websiteRepo, redirectRepo);
  }
}

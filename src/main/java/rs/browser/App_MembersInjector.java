/*
 * Fills App's sharedPref and websiteDao fields from the providers it was built with. injectMembers
 * asks each provider for a value at call time and assigns it straight to the field, first
 * sharedPref and then websiteDao, so both fields must be visible from this package.
 */
package rs.browser;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import rs.browser.db.website.WebsiteDao;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  private final Provider<WebsiteDao> websiteDaoProvider;

  public App_MembersInjector(Provider<SharedPreferences> sharedPrefProvider,
      Provider<WebsiteDao> websiteDaoProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
    this.websiteDaoProvider = websiteDaoProvider;
  }

  public static MembersInjector<App> create(Provider<SharedPreferences> sharedPrefProvider,
      Provider<WebsiteDao> websiteDaoProvider) {
    return new App_MembersInjector(sharedPrefProvider, websiteDaoProvider);
  }

  /**
   * Each call goes back to the providers, so whether repeated injection gives the same instances
   * depends on how the providers are scoped.
   */
  @Override
  public void injectMembers(App instance) {
    injectSharedPref(instance, sharedPrefProvider.get());
    injectWebsiteDao(instance, websiteDaoProvider.get());
  }

  public static void injectSharedPref(App instance, SharedPreferences sharedPref) {
    instance.sharedPref = sharedPref;
  }

  public static void injectWebsiteDao(App instance, WebsiteDao websiteDao) {
    instance.websiteDao = websiteDao;
  }
}

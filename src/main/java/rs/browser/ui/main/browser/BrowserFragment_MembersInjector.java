/*
 * Sets a BrowserFragment's sharedPref field from a stored SharedPreferences provider.
 * injectMembers asks the provider for a value on each call and hands it to the static
 * injectSharedPref, which code holding a value can also call directly.
 */
package rs.browser.ui.main.browser;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowserFragment_MembersInjector implements MembersInjector<BrowserFragment> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  public BrowserFragment_MembersInjector(Provider<SharedPreferences> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  public static MembersInjector<BrowserFragment> create(
      Provider<SharedPreferences> sharedPrefProvider) {
    return new BrowserFragment_MembersInjector(sharedPrefProvider);
  }

  @Override
  public void injectMembers(BrowserFragment instance) {
    injectSharedPref(instance, sharedPrefProvider.get());
  }

  /**
   * Overwrites any earlier value, and a null argument is stored as null.
   */
  public static void injectSharedPref(BrowserFragment instance, SharedPreferences sharedPref) {
    instance.sharedPref = sharedPref;
  }
}

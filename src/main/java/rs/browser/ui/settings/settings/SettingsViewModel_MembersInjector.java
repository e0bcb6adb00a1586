/*
 * Sets SettingsViewModel's sharedPref field from a SharedPreferences provider. injectMembers
 * fetches the value on each call. SettingsViewModel_Factory.get() calls the static
 * injectSharedPref directly, right after construction.
 */
package rs.browser.ui.settings.settings;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsViewModel_MembersInjector implements MembersInjector<SettingsViewModel> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  public SettingsViewModel_MembersInjector(Provider<SharedPreferences> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  public static MembersInjector<SettingsViewModel> create(
      Provider<SharedPreferences> sharedPrefProvider) {
    return new SettingsViewModel_MembersInjector(sharedPrefProvider);
  }

  @Override
  public void injectMembers(SettingsViewModel instance) {
    injectSharedPref(instance, sharedPrefProvider.get());
  }

  public static void injectSharedPref(SettingsViewModel instance, SharedPreferences sharedPref) {
    // This writes the field directly from another class, so sharedPref must be visible in this
    // package.
    instance.sharedPref = sharedPref;
  }
}

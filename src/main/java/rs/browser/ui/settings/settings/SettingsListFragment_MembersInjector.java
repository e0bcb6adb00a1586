/*
 * Sets SettingsListFragment's sharedPref field from a SharedPreferences provider. injectMembers
 * fetches the value on each call and hands it to the static injectSharedPref, which does only the
 * assignment.
 */
package rs.browser.ui.settings.settings;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsListFragment_MembersInjector implements MembersInjector<SettingsListFragment> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  public SettingsListFragment_MembersInjector(Provider<SharedPreferences> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  public static MembersInjector<SettingsListFragment> create(
      Provider<SharedPreferences> sharedPrefProvider) {
    return new SettingsListFragment_MembersInjector(sharedPrefProvider);
  }

  @Override
  public void injectMembers(SettingsListFragment instance) {
    injectSharedPref(instance, sharedPrefProvider.get());
  }

  public static void injectSharedPref(SettingsListFragment instance, SharedPreferences sharedPref) {
    // This writes the field directly from another class, so sharedPref must be visible in this
    // package.
    instance.sharedPref = sharedPref;
  }
}

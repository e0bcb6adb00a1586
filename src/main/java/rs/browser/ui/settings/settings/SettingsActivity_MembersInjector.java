/*
 * Sets SettingsActivity's sharedPref field from a SharedPreferences provider. injectMembers
 * fetches a value on each call and hands it to the static injectSharedPref, which does the
 * assignment.
 */
package rs.browser.ui.settings.settings;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  public SettingsActivity_MembersInjector(Provider<SharedPreferences> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<SharedPreferences> sharedPrefProvider) {
    return new SettingsActivity_MembersInjector(sharedPrefProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    injectSharedPref(instance, sharedPrefProvider.get());
  }

  public static void injectSharedPref(SettingsActivity instance, SharedPreferences sharedPref) {
    // This writes the field directly from another class, so sharedPref must be visible in this
    // package.
    instance.sharedPref = sharedPref;
  }
}

/*
 * Sets MainActivity's sharedPref field from a provider. injectMembers runs during injection, and
 * the static setter lets generated components assign the field directly.
 */
package rs.browser.ui.main;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  public MainActivity_MembersInjector(Provider<SharedPreferences> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferences> sharedPrefProvider) {
    return new MainActivity_MembersInjector(sharedPrefProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The provider is asked again on each injection; whether it returns the same instance depends
    // on its binding.
    injectSharedPref(instance, sharedPrefProvider.get());
  }

  public static void injectSharedPref(MainActivity instance, SharedPreferences sharedPref) {
    instance.sharedPref = sharedPref;
  }
}

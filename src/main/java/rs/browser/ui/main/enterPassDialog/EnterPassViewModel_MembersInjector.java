/*
 * Sets an EnterPassViewModel's sharedPref field from a stored SharedPreferences provider.
 * injectMembers asks the provider for a value on each call and hands it to the static
 * injectSharedPref.
 */
package rs.browser.ui.main.enterPassDialog;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterPassViewModel_MembersInjector implements MembersInjector<EnterPassViewModel> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  public EnterPassViewModel_MembersInjector(Provider<SharedPreferences> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  public static MembersInjector<EnterPassViewModel> create(
      Provider<SharedPreferences> sharedPrefProvider) {
    return new EnterPassViewModel_MembersInjector(sharedPrefProvider);
  }

  @Override
  public void injectMembers(EnterPassViewModel instance) {
    injectSharedPref(instance, sharedPrefProvider.get());
  }

  /**
   * EnterPassViewModel_Factory.get calls this directly right after construction. The method
   * overwrites any earlier value and stores null as given.
   */
  public static void injectSharedPref(EnterPassViewModel instance, SharedPreferences sharedPref) {
    instance.sharedPref = sharedPref;
  }
}

/*
 * Sets the SharedPreferences dependency into PickerDialogViewModel's sharedPref field after the
 * object exists. injectMembers reads the provider on each call. The static injectSharedPref does
 * the plain assignment and is also called directly by PickerDialogViewModel_Factory.get().
 */
package rs.browser.ui.settings.picker;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickerDialogViewModel_MembersInjector implements MembersInjector<PickerDialogViewModel> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  public PickerDialogViewModel_MembersInjector(Provider<SharedPreferences> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  public static MembersInjector<PickerDialogViewModel> create(
      Provider<SharedPreferences> sharedPrefProvider) {
    return new PickerDialogViewModel_MembersInjector(sharedPrefProvider);
  }

  @Override
  public void injectMembers(PickerDialogViewModel instance) {
    injectSharedPref(instance, sharedPrefProvider.get());
  }

  public static void injectSharedPref(PickerDialogViewModel instance,
      SharedPreferences sharedPref) {
    // This writes the field directly from another class, so sharedPref cannot be private.
    instance.sharedPref = sharedPref;
  }
}

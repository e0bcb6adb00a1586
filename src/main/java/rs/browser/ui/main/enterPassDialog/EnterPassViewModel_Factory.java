/*
 * Builds EnterPassViewModel objects in two steps. newInstance calls the no-argument constructor,
 * and then get fills sharedPref through EnterPassViewModel_MembersInjector with a fresh value from
 * the stored provider.
 */
package rs.browser.ui.main.enterPassDialog;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnterPassViewModel_Factory implements Factory<EnterPassViewModel> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  public EnterPassViewModel_Factory(Provider<SharedPreferences> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public EnterPassViewModel get() {
    EnterPassViewModel instance = newInstance();
    // The field is set only after construction, so the constructor cannot read sharedPref yet.
    EnterPassViewModel_MembersInjector.injectSharedPref(instance, sharedPrefProvider.get());
    return instance;
  }

  public static EnterPassViewModel_Factory create(
      Provider<SharedPreferences> sharedPrefProvider) {
    return new EnterPassViewModel_Factory(sharedPrefProvider);
  }

  /**
   * The returned object still has sharedPref unset.
   */
  public static EnterPassViewModel newInstance() {
    return new EnterPassViewModel();
  }
}

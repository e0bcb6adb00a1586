/*
 * Sets a TabsFragment's sharedPref field from a stored SharedPreferences provider. injectMembers
 * asks the provider for a value on each call and hands it to the static injectSharedPref, which
 * code holding a value can also call directly.
 */
package rs.browser.ui.main.tabs;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabsFragment_MembersInjector implements MembersInjector<TabsFragment> {
  private final Provider<SharedPreferences> sharedPrefProvider;

  public TabsFragment_MembersInjector(Provider<SharedPreferences> sharedPrefProvider) {
    this.sharedPrefProvider = sharedPrefProvider;
  }

  public static MembersInjector<TabsFragment> create(
      Provider<SharedPreferences> sharedPrefProvider) {
    return new TabsFragment_MembersInjector(sharedPrefProvider);
  }

  @Override
  public void injectMembers(TabsFragment instance) {
    injectSharedPref(instance, sharedPrefProvider.get());
  }

  /**
   * Overwrites any earlier value, and a null argument is stored as null.
   */
  public static void injectSharedPref(TabsFragment instance, SharedPreferences sharedPref) {
    instance.sharedPref = sharedPref;
  }
}

/*
 * Builds PickerDialogViewModel objects for Dagger. get() takes a Context and a WebsiteRepository
 * from their providers and passes them to the constructor, then sets the sharedPref field through
 * PickerDialogViewModel_MembersInjector. Each get() call asks every provider once and returns a
 * new object.
 */
package rs.browser.ui.settings.picker;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import rs.browser.data.WebsiteRepository;

public final class PickerDialogViewModel_Factory implements Factory<PickerDialogViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<WebsiteRepository> repositoryProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  public PickerDialogViewModel_Factory(Provider<Context> contextProvider,
      Provider<WebsiteRepository> repositoryProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public PickerDialogViewModel get() {
    PickerDialogViewModel instance = newInstance(contextProvider.get(), repositoryProvider.get());
    // The constructor has already run by this point, so it cannot use the injected preferences;
    // sharedPref is set only afterwards.
    PickerDialogViewModel_MembersInjector.injectSharedPref(instance, sharedPrefProvider.get());
    return instance;
  }

  public static PickerDialogViewModel_Factory create(Provider<Context> contextProvider,
      Provider<WebsiteRepository> repositoryProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    return new PickerDialogViewModel_Factory(contextProvider, repositoryProvider, sharedPrefProvider);
  }

  /**
   * Builds the object straight from the given arguments; unlike get(), it leaves sharedPref
   * unassigned.
   */
  public static PickerDialogViewModel newInstance(Context context, WebsiteRepository repository) {
    return new PickerDialogViewModel(context, repository);
  }
}

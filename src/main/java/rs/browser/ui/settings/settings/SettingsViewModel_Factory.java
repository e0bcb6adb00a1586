/*
 * Builds SettingsViewModel objects for Dagger. get() passes a WebsiteRepository and a
 * RedirectRepository to the constructor, then sets sharedPref through
 * SettingsViewModel_MembersInjector. The preferences come through a field, not a constructor
 * argument, so each object is fully set up only once get() returns.
 */
package rs.browser.ui.settings.settings;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import rs.browser.data.RedirectRepository;
import rs.browser.data.WebsiteRepository;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<WebsiteRepository> repositoryProvider;

  private final Provider<RedirectRepository> redirectRepoProvider;

  private final Provider<SharedPreferences> sharedPrefProvider;

  public SettingsViewModel_Factory(Provider<WebsiteRepository> repositoryProvider,
      Provider<RedirectRepository> redirectRepoProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    this.repositoryProvider = repositoryProvider;
    this.redirectRepoProvider = redirectRepoProvider;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The arguments are passed in the constructor's order: the website repository first, then the
    // redirect repository.
    SettingsViewModel instance = newInstance(repositoryProvider.get(), redirectRepoProvider.get());
    // This runs after construction, so the SettingsViewModel constructor cannot read sharedPref.
    SettingsViewModel_MembersInjector.injectSharedPref(instance, sharedPrefProvider.get());
    return instance;
  }

  public static SettingsViewModel_Factory create(Provider<WebsiteRepository> repositoryProvider,
      Provider<RedirectRepository> redirectRepoProvider,
      Provider<SharedPreferences> sharedPrefProvider) {
    return new SettingsViewModel_Factory(repositoryProvider, redirectRepoProvider, sharedPrefProvider);
  }

  /**
   * Builds directly from the given repositories; unlike get(), it never sets sharedPref.
   */
  public static SettingsViewModel newInstance(WebsiteRepository repository,
      RedirectRepository redirectRepo) {
    return new SettingsViewModel(repository, redirectRepo);
  }
}

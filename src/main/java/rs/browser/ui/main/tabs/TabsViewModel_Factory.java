/*
 * Builds a new TabsViewModel on each get call. It passes the WebsiteRepository that the stored
 * provider returns at that moment through newInstance to the constructor. The constructor and
 * create only keep the provider.
 */
package rs.browser.ui.main.tabs;

import dagger.internal.Factory;

import javax.inject.Provider;

import rs.browser.data.WebsiteRepository;

public final class TabsViewModel_Factory implements Factory<TabsViewModel> {
  private final Provider<WebsiteRepository> repositoryProvider;

  public TabsViewModel_Factory(Provider<WebsiteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TabsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static TabsViewModel_Factory create(Provider<WebsiteRepository> repositoryProvider) {
    return new TabsViewModel_Factory(repositoryProvider);
  }

  public static TabsViewModel newInstance(WebsiteRepository repository) {
    return new TabsViewModel(repository);
  }
}

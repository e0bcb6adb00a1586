/*
 * Exposes the TabsViewModel key string as a Factory. get and the static provide both return
 * KeyModule's string after a non-null check.
 */
package rs.browser.ui.main.tabs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TabsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TabsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TabsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building the single shared instance until create first reads it.
   */
  private static final class InstanceHolder {
    private static final TabsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TabsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

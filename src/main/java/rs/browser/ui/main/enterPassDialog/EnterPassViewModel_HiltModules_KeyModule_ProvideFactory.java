/*
 * Exposes the EnterPassViewModel key string as a Factory. get and the static provide both return
 * KeyModule's string after a non-null check.
 */
package rs.browser.ui.main.enterPassDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnterPassViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EnterPassViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EnterPassViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building the single shared instance until create first reads it.
   */
  private static final class InstanceHolder {
    private static final EnterPassViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnterPassViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies the PickerDialogViewModel key string as a Dagger Factory by calling
 * KeyModule.provide(), failing if it returns null; create() always returns one shared instance.
 */
package rs.browser.ui.settings.picker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PickerDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PickerDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PickerDialogViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class creates INSTANCE only on its first use, and JVM class initialization runs
   * that once.
   */
  private static final class InstanceHolder {
    private static final PickerDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PickerDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

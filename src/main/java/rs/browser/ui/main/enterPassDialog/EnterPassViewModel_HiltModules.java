/*
 * Registers EnterPassViewModel for ViewModel injection under its fully qualified class name.
 * BindsModule puts the instance into a String-keyed ViewModel map, and KeyModule adds the same
 * name to a String set. Both use one identical string, so moving or renaming the class means
 * changing both.
 */
package rs.browser.ui.main.enterPassDialog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EnterPassViewModel_HiltModules {
  /**
   * The private constructor keeps the outer class from being built.
   */
  private EnterPassViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("rs.browser.ui.main.enterPassDialog.EnterPassViewModel")
    public abstract ViewModel binds(EnterPassViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "rs.browser.ui.main.enterPassDialog.EnterPassViewModel";
    }
  }
}

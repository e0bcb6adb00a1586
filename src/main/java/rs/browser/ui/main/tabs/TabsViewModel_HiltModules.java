/*
 * Registers TabsViewModel for ViewModel injection under its fully qualified class name.
 * BindsModule puts the instance into a String-keyed ViewModel map, and KeyModule adds the same
 * name to a String set. The two strings must stay identical.
 */
package rs.browser.ui.main.tabs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TabsViewModel_HiltModules {
  /**
   * The private constructor keeps the outer class from being built.
   */
  private TabsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("rs.browser.ui.main.tabs.TabsViewModel")
    public abstract ViewModel binds(TabsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "rs.browser.ui.main.tabs.TabsViewModel";
    }
  }
}

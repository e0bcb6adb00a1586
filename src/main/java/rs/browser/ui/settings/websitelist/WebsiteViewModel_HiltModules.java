/*
 * Registers WebsiteViewModel with Hilt through two Dagger modules. KeyModule adds the class's
 * fully qualified name to a string set, and BindsModule maps that same string to the view model.
 */
package rs.browser.ui.settings.websitelist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WebsiteViewModel_HiltModules {
  private WebsiteViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "rs.browser.ui.settings.websitelist.WebsiteViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This StringKey text is the same as the string KeyModule.provide() returns, so the set entry
     * and the map key match.
     */
    @Binds
    @IntoMap
    @StringKey("rs.browser.ui.settings.websitelist.WebsiteViewModel")
    public abstract ViewModel binds(WebsiteViewModel viewModel);
  }
}

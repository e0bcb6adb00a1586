/*
 * Declares the hook Hilt uses to inject dependencies into a SettingsListFragment.
 */
package rs.browser.ui.settings.settings;

public interface SettingsListFragment_GeneratedInjector {
  void injectSettingsListFragment(SettingsListFragment settingsListFragment);
}

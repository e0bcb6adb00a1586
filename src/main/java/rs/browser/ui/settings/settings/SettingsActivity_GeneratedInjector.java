/*
 * Declares the hook Hilt uses to inject dependencies into a SettingsActivity.
 */
package rs.browser.ui.settings.settings;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}

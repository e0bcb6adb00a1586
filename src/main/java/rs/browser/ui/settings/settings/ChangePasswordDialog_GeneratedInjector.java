/*
 * Declares the hook Hilt uses to inject dependencies into a ChangePasswordDialog.
 */
package rs.browser.ui.settings.settings;

public interface ChangePasswordDialog_GeneratedInjector {
  void injectChangePasswordDialog(ChangePasswordDialog changePasswordDialog);
}

/*
 * Declares one method that injects dependencies into an EnterPassDialog.
 */
package rs.browser.ui.main.enterPassDialog;

public interface EnterPassDialog_GeneratedInjector {
  void injectEnterPassDialog(EnterPassDialog enterPassDialog);
}

/*
 * Declares one method that injects dependencies into a MainActivity.
 */
package rs.browser.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}

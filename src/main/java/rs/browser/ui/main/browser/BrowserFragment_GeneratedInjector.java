/*
 * Declares one method that injects dependencies into a BrowserFragment.
 */
package rs.browser.ui.main.browser;

public interface BrowserFragment_GeneratedInjector {
  void injectBrowserFragment(BrowserFragment browserFragment);
}

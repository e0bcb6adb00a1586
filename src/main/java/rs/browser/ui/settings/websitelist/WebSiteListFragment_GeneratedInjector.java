/*
 * Declares the hook Hilt uses to inject dependencies into a WebSiteListFragment.
 */
package rs.browser.ui.settings.websitelist;

public interface WebSiteListFragment_GeneratedInjector {
  void injectWebSiteListFragment(WebSiteListFragment webSiteListFragment);
}

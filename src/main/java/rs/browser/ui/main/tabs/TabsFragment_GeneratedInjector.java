/*
 * Declares one method that injects dependencies into a TabsFragment.
 */
package rs.browser.ui.main.tabs;

public interface TabsFragment_GeneratedInjector {
  void injectTabsFragment(TabsFragment tabsFragment);
}

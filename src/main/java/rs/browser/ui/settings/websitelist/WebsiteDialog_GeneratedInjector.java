/*
 * Declares the hook Hilt uses to inject dependencies into a WebsiteDialog.
 */
package rs.browser.ui.settings.websitelist;

public interface WebsiteDialog_GeneratedInjector {
  void injectWebsiteDialog(WebsiteDialog websiteDialog);
}

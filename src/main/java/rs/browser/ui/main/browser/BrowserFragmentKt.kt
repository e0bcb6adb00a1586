package rs.browser.ui.main.browser

/**
 * Log tag for the browser screen, private to this file.
 */
private const val TAG = "BrowserFragment"

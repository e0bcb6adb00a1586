/*
 * Receives each page title from the chrome client, together with its view.
 */
package rs.browser.ui.main.browser.webview

import android.webkit.WebView

interface TitleChangeHandler {
    fun onReceivedChange(view: WebView, title: String?)
}

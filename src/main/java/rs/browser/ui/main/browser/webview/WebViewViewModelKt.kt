@file:JvmName("WebViewViewModelKt")

package rs.browser.ui.main.browser.webview

/**
 * Top-level, so every file in this package logs under it, the chrome client included.
 */
const val TAG = "WebViewViewModel"

/*
 * Sealed contract giving WebsiteModel and WebsiteChild a shared mutable id, url, name and browsing
 * state.
 */
package rs.browser.data

import rs.browser.ui.main.browser.webview.BrowsingState

sealed interface Website {
    var id: Long
    var url: String
    var state: BrowsingState?
    var name: String
}

/*
 * Minimal Website with just id, url, state and name; WebsiteModel keeps these in its history
 * deque.
 */
package rs.browser.data

import rs.browser.ui.main.browser.webview.BrowsingState

data class WebsiteChild(
    override var id: Long,
    override var url: String,
    override var state: BrowsingState? = null,
    override var name: String = "",
) : Website

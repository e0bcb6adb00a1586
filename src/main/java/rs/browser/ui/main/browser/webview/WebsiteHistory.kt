/*
 * Pairs a base website's browsing state with its ordered child history.
 */
package rs.browser.ui.main.browser.webview

import kotlin.collections.ArrayDeque

import rs.browser.data.WebsiteChild

data class WebsiteHistory(
    val baseWebsiteState: BrowsingState?,
    val history: ArrayDeque<WebsiteChild>
)

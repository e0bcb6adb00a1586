/*
 * Callbacks the webview layer raises for swipes, returning to tabs, redirects from a base website,
 * and title updates.
 */
package rs.browser.ui.main.browser.webview

import androidx.navigation.NavController

import rs.browser.data.WebsiteModel

interface EventHandler {
    fun onSwipeDown()
    fun onBackToTabsFragment(navController: NavController)
    fun onBaseWebsiteRedirect(baseWebsite: WebsiteModel, redirectTo: String)
    fun updateWebsiteTitleInDB(baseWebSite: WebsiteModel)
    fun onSetTitle(title: String?)
}

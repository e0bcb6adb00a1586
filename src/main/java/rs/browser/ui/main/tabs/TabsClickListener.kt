/*
 * Callback the tabs adapter invokes with the tapped card's website.
 */
package rs.browser.ui.main.tabs

import rs.browser.data.WebsiteModel

interface TabsClickListener {
    fun onTabClick(website : WebsiteModel)
}

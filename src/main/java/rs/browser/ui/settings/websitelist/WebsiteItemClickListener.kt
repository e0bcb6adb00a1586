/*
 * Callbacks fired from a website row, keyed by id or model.
 */
package rs.browser.ui.settings.websitelist

import rs.browser.data.WebsiteModel

interface WebsiteItemClickListener {
    fun onClickSettings(id: Long)
    fun onClickDelete(id: Long)
    fun onItemUpdate(website: WebsiteModel)
}

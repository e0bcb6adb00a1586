/*
 * Common shape of every settings row: a drawable resource icon, a title and a message text.
 */
package rs.browser.ui.settings.settings.data

import androidx.annotation.DrawableRes

sealed interface SettingsItem {

    @get:DrawableRes
    val icon: Int
    val title: String
    val message: String
}

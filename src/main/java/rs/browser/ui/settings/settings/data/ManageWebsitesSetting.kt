/*
 * A settings row whose message falls back to an empty string.
 */
package rs.browser.ui.settings.settings.data

class ManageWebsitesSetting(
    override val icon: Int,
    override val title: String,
    override val message: String = ""
) : SettingsItem

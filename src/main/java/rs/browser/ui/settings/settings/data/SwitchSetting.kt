/*
 * A toggle row carrying its preference key and default value; the message is empty unless one is
 * passed.
 */
package rs.browser.ui.settings.settings.data

class SwitchSetting(
    val key: String,
    override val icon: Int,
    override val title: String,
    override val message: String = "",
    val default: Boolean
) : SettingsItem

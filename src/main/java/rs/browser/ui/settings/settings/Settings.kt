/*
 * Enumerates settings entries, each constant carrying a fixed snake_case string in key, so a
 * constant can be renamed without changing its string.
 */
package rs.browser.ui.settings.settings

enum class Settings(val key: String) {
    PassEnabled("password_enabled"),
    Password("password"),
    Fullscreen("fullscreen_mode"),
    Zoom("zoom_mode"),
    ToolbarInvisible("toolbar_invisible"),
    ResetPass("reset_pass"),
    OneTimePass("one_time_pass"),
    StatusBarInitialState("status_bar_initial_state"),
    StatusBarBlocked("status_bar_blocked"),
    SettingsVisible("settings_menu_visible")
}

/*
 * Builds the settings screen's contents as a map from localized category title to the items shown
 * under that category. Titles come from categoryList, and each getter returns one category's
 * items; getCategorySettingsMap pairs them by index, so the order of the two lists must match.
 * When App.instance.IS_MEFERI is true, the licensing category is left out of both, giving four
 * categories instead of five. Protection items are built once at construction from the stored
 * password-reset flag, while the other categories are rebuilt on every map request.
 */
package rs.browser.ui.settings.settings.data

import android.content.Context
import android.content.SharedPreferences
import rs.browser.App
import rs.browser.R
import rs.browser.license.device_licensing.LicensingManager
import rs.browser.ui.settings.settings.Settings
import rs.browser.utils.extensions.sharedPref

class SettingsListDataProvider(val context: Context) {

    /**
     * Kotlin runs property initializers in declaration order, so this must stay above passReset,
     * which reads from it.
     */
    private val sharedPref: SharedPreferences = context
        .sharedPref()

    /**
     * Snapshot of the reset-password flag taken at construction, with a missing key counting as
     * false. A value stored later is not seen until a new provider is created.
     */
    private val passReset = sharedPref
        .getBoolean(
            Settings.ResetPass.key,
            false
        )

    /**
     * mapOf keeps insertion order, so categories appear in the order listed. The keys are display
     * titles, so two resources resolving to the same text would leave only the later entry.
     */
    fun getCategorySettingsMap(): Map<String, List<SettingsItem>> {
        // Index 4 exists only in the five-entry categoryList built under this same condition, so
        // both branches must change together.
        return if (!App.instance.IS_MEFERI) {
            mapOf(
                categoryList[0] to protectionSettings,
                categoryList[1] to getAccessSettings(),
                categoryList[2] to getGeneralSettings(),
                categoryList[3] to getImportExportSettings(),
                categoryList[4] to getLicensingSettings()
            )
        } else {
            mapOf(
                categoryList[0] to protectionSettings,
                categoryList[1] to getAccessSettings(),
                categoryList[2] to getGeneralSettings(),
                categoryList[3] to getImportExportSettings(),
            )
        }
    }

    /**
     * Evaluated once at construction, using the same IS_MEFERI check as getCategorySettingsMap.
     */
    val categoryList: List<String> = if (!App.instance.IS_MEFERI) {
        listOf(
            // Section Protection
            context.getString(R.string.protection_settings),
            // Section Access
            context.getString(R.string.access_settings),
            // Section General
            context.getString(R.string.category_general_settings),
            // Section Import/Export
            context.getString(R.string.import_export_settings),
            // Device Licensing
            context.getString(R.string.device_licensing)
        )
    } else {
        listOf(
            // Section Protection
            context.getString(R.string.protection_settings),
            // Section Access
            context.getString(R.string.access_settings),
            // Section General
            context.getString(R.string.category_general_settings),
            // Section Import/Export
            context.getString(R.string.import_export_settings)
        )
    }

    /**
     * Declared after passReset so the flag is already read. With reset enabled, the list gains a
     * reset entry ahead of the change-password entry.
     */
    private val protectionSettings = if (passReset) {
        getProtectionSettingsWithReset()
    } else {
        getProtectionSettingsNoReset()
    }

    private fun getLicensingSettings(): List<SettingsItem> {
        // Reached only when IS_MEFERI is false. A settings screen started before the browser screen
        // (by another app, with the settings extra) makes the licensing manager here.
        App.instance.initLicenseManager()
        // The !! throws NullPointerException if initLicenseManager left the manager null.
        val licensingManager = App.instance.licensingManager!!
        // Only LICENSED shows the licensed message, and every other state falls through to the
        // not-licensed text. The icon and title are the same in both branches.
        return if (licensingManager.getLicenseState() == LicensingManager.LicenseStates.LICENSED) {
            listOf(
                LicensingSetting(
                    R.drawable.baseline_cloud_download_62,
                    context.getString(R.string.update_license),
                    context.getString(R.string.device_licensed)
                )
            )
        } else {
            listOf(
                LicensingSetting(
                    R.drawable.baseline_cloud_download_62,
                    context.getString(R.string.update_license),
                    context.getString(R.string.device_not_licensed)
                )
            )
        }
    }

    /**
     * Three items in this order: reset, change password, then the password-enabled switch with
     * default true.
     */
    private fun getProtectionSettingsWithReset(): List<SettingsItem> {
        return listOf(
            PassResetSetting(
                R.drawable.ic_reset_pass,
                context.getString(R.string.reset_pass)
            ),
            PassChangeSetting(
                R.drawable.ic_pass_change,
                context.getString(R.string.change_password_setting),
                context.getString(R.string.pass_change_setting_desc)
            ),
            SwitchSetting(
                key = Settings.PassEnabled.key,
                icon = R.drawable.ic_password_enabled,
                title = context.getString(R.string.pass_setting),
                default = true
            )
        )
    }

    /**
     * The same as the reset variant minus the reset entry, so the change-password and switch items
     * must be kept identical in both.
     */
    private fun getProtectionSettingsNoReset(): List<SettingsItem> {
        return listOf(
            PassChangeSetting(
                R.drawable.ic_pass_change,
                context.getString(R.string.change_password_setting),
                context.getString(R.string.pass_change_setting_desc)
            ),
            SwitchSetting(
                key = Settings.PassEnabled.key,
                icon = R.drawable.ic_password_enabled,
                title = context.getString(R.string.pass_setting),
                default = true
            )
        )
    }

    private fun getAccessSettings(): List<SettingsItem> {
        return listOf(
            ManageWebsitesSetting(
                R.drawable.ic_website_list,
                context.getString(R.string.add_websites_setting)
            ),
            RemoveWebsitesSetting(
                R.drawable.ic_delete_all_pages,
                context.getString(R.string.remove_all_setting)
            )
        )
    }


    /**
     * Four switches keyed by Settings entries; only Zoom has a default of true.
     */
    private fun getGeneralSettings(): List<SettingsItem> {
        return listOf(
            SwitchSetting(
                key = Settings.Fullscreen.key,
                icon = R.drawable.ic_fullscreen_mode,
                title = context.getString(R.string.fullscreen_mode_settings),
                default = false
            ),
            SwitchSetting(
                key = Settings.Zoom.key,
                icon = R.drawable.ic_zoom_enabled,
                title = context.getString(R.string.zoom_settings),
                default = true
            ),
            SwitchSetting(
                key = Settings.ToolbarInvisible.key,
                icon = R.drawable.ic_hide_address_panel,
                title = context.getString(R.string.toolbar_visibility_mode),
                default = false
            ),
            SwitchSetting(
                key = Settings.StatusBarBlocked.key,
                icon = R.drawable.ic_status_bar_blocked_temp,
                title = context.getString(R.string.status_bar_blocked),
                default = false
            )
        )
    }

    private fun getImportExportSettings(): List<SettingsItem> {
        return listOf(
            ImportSetting(
                R.drawable.ic_import_settings,
                context.getString(R.string.import_settings)
            ),
            ExportSetting(
                R.drawable.ic_export_settings,
                context.getString(R.string.export_settings)
            )
        )
    }


}

/*
 * Turns stored websites and selected preferences into one JSON object, and reads such an object
 * back. exportSettingsToJson builds the object, and saveSettingsToFile writes it into a folder,
 * reporting the outcome as a SavingResult instead of throwing. Both import functions first get the
 * text from a file or an HTTPS URL, turning any read failure into SettingsImportException. They
 * then pass the text to importSettings, which writes the listed settings into the shared
 * SharedPreferences and returns the websites for the caller to store.
 */
package rs.browser.utils

import android.content.SharedPreferences
import java.io.File
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import rs.browser.R
import rs.browser.data.WebsiteRoom
import rs.browser.exceptions.JSONSaveException
import rs.browser.exceptions.SettingsImportException
import rs.browser.ui.settings.settings.Settings

/**
 * Reads and writes the settings file: the stored websites and the settings that the settings
 * screens write, as one JSON object.
 */
class JSONHelper(private val sharedPref: SharedPreferences) {

    /**
     * Each constant is a single shared instance, so message holds whatever the latest save wrote
     * to it.
     */
    enum class SavingResult {
        Success, Error;

        /** For Success, a string resource id as text; for Error, what went wrong. */
        var message: String = ""
    }

    fun exportSettingsToJson(websites: List<WebsiteRoom>): JSONObject {
        val websitesJson = JSONArray()
        websites.forEach {
            websitesJson.put(
                JSONObject()
                    .put(NAME, it.name)
                    .put(URL_KEY, it.url)
                    .put(MOBILE, it.isMobile)
                    .put(JS, it.jsEnabled)
                    .put(HAS_TAB, it.hasTab)
                    .put(HAS_SHORTCUT, it.hasShortcut)
            )
        }
        val settingsJson = JSONObject()
        // Only keys from EXPORTED_SETTINGS that the preferences actually hold are copied, each
        // with its stored type; absent keys are left out rather than written as null.
        EXPORTED_SETTINGS.forEach { setting ->
            sharedPref.all[setting.key]?.let { settingsJson.put(setting.key, it) }
        }
        return JSONObject().put(WEBSITES, websitesJson).put(SETTINGS, settingsJson)
    }

    fun saveSettingsToFile(obj: JSONObject, folderPath: String): SavingResult {
        return try {
            // toString(2) indents by two spaces. writeText replaces any existing file of that name
            // in the folder.
            File(folderPath, FILE_NAME).writeText(obj.toString(2))
            SavingResult.Success.apply { message = R.string.settings_exported_to.toString() }
        } catch (e: Exception) {
            // Falls back to JSONSaveException's message when the exception has none; the !! throws
            // if that is null too.
            SavingResult.Error.apply { message = e.localizedMessage ?: JSONSaveException().message!! }
        }
    }

    fun importSettingsFromFile(file: File): List<WebsiteRoom> {
        val text = try {
            file.readText()
        } catch (e: Exception) {
            // Any read failure, such as a missing file, becomes SettingsImportException carrying
            // the cause's message, or the path if there is none.
            throw SettingsImportException(e.localizedMessage ?: file.path)
        }
        return importSettings(text)
    }

    fun importSettingsFromUrl(url: String): List<WebsiteRoom> {
        val text = try {
            // The cast admits only https URLs. An http URL gives a connection of another type, and
            // the resulting ClassCastException is caught below like a malformed URL.
            val connection = URL(url).openConnection() as HttpsURLConnection
            // TIMEOUT is in milliseconds, so both connecting and each read wait up to 10 seconds.
            connection.connectTimeout = TIMEOUT
            connection.readTimeout = TIMEOUT
            try {
                // use closes the reader, and the finally disconnects even when reading throws.
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            throw SettingsImportException(e.localizedMessage ?: url)
        }
        return importSettings(text)
    }

    /**
     * Stores the settings the text holds and returns its websites.
     */
    private fun importSettings(text: String): List<WebsiteRoom> {
        try {
            val json = JSONObject(text)
            // Invalid JSON, a missing websites array or a website without url throws
            // JSONException. That is rethrown as SettingsImportException with no message.
            val websitesJson = json.getJSONArray(WEBSITES)
            val websites = (0 until websitesJson.length()).map { i ->
                val website = websitesJson.getJSONObject(i)
                // Only url is required. For example, {"url":"x"} gives an empty name, mobile and
                // JS on, a tab, and no shortcut.
                WebsiteRoom(
                    name = website.optString(NAME, ""),
                    url = website.getString(URL_KEY),
                    isMobile = website.optBoolean(MOBILE, true),
                    jsEnabled = website.optBoolean(JS, true),
                    hasTab = website.optBoolean(HAS_TAB, true),
                    hasShortcut = website.optBoolean(HAS_SHORTCUT, false)
                )
            }
            // All websites are parsed before any preference is written, so a bad entry leaves the
            // preferences untouched. An absent settings object also changes nothing.
            json.optJSONObject(SETTINGS)?.let { settingsJson ->
                val editor = sharedPref.edit()
                EXPORTED_SETTINGS.filter { settingsJson.has(it.key) }.forEach {
                    // Booleans stay Boolean; any other value is stored as text. For example, a
                    // number 3 becomes "3", so an Int preference comes back as a String.
                    when (val value = settingsJson.get(it.key)) {
                        is Boolean -> editor.putBoolean(it.key, value)
                        else -> editor.putString(it.key, value.toString())
                    }
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply()
            }
            return websites
        } catch (e: JSONException) {
            throw SettingsImportException()
        }
    }

    companion object {
        const val FILE_NAME = "RSBrowser.json"
        private const val TIMEOUT = 10000
        private const val WEBSITES = "websites"
        private const val SETTINGS = "settings"
        private const val NAME = "name"
        private const val URL_KEY = "url"
        private const val MOBILE = "isMobile"
        private const val JS = "jsEnabled"
        private const val HAS_TAB = "hasTab"
        private const val HAS_SHORTCUT = "hasShortcut"

        /** The settings that the settings screens write. */
        private val EXPORTED_SETTINGS = listOf(
            Settings.PassEnabled, Settings.Password, Settings.Fullscreen, Settings.Zoom,
            Settings.ToolbarInvisible, Settings.StatusBarBlocked
        )
    }
}

/*
 * Watches the directory passed to it and reacts when a file whose name ends in RSBrowser.json is
 * closed after writing. If that file is newer than the last import, its modification time is
 * stored, the file is parsed with JSONHelper into websites, and the result is handed to the
 * callback. Parse failures are logged and not passed on.
 */
package rs.browser

import android.content.SharedPreferences
import android.os.FileObserver
import android.util.Log
import java.io.File
import rs.browser.data.WebsiteRoom
import rs.browser.utils.JSONHelper

class SettingsFileObserver(
    private val rootPath: String,
    private val sharedPref: SharedPreferences,
    private val addWebsitesToDb: (websites: List<WebsiteRoom>) -> Unit,
) : FileObserver(rootPath) {
    companion object {
        const val TAG = "file_observer"
        const val FILE_DATE = "file_date"
    }

    override fun onEvent(event: Int, path: String?) {
        if (event == CLOSE_WRITE) {
            Log.d(TAG, "onEvent: CLOSE_WRITE $path")

            if (path?.endsWith("RSBrowser.json") == true) {
                // FileObserver reports the path relative to the watched directory, so it is joined
                // to rootPath.
                val file = File("$rootPath/$path")
                if (sharedPref.getLong(FILE_DATE, 0L) < file.lastModified()) {
                    // The timestamp is saved before parsing, so a failed import is not retried
                    // until the file is modified again.
                    sharedPref.edit().putLong(FILE_DATE, file.lastModified()).apply()
                    try {
                        addWebsitesToDb(JSONHelper(sharedPref).importSettingsFromFile(file))
                    } catch (e: Exception) {
                        Log.e(TAG, "onEvent: ${e.localizedMessage}")
                    }
                }
            }
        }
    }
}

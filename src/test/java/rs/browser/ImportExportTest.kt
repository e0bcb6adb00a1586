/*
 * Covers the settings screen's import and export of a JSON settings file. Export goes through the
 * folder picker, here after a recreate and into a folder made inside the picker, and writes
 * RSBrowser.json with the websites and the settings. Importing from the picker adds the file's
 * websites while none are stored and otherwise asks how to merge them. A SettingsActivity extra
 * imports from a path or an https address, and a file written to the storage root is imported
 * through the app's file observer. settingsFile builds files with JSONHelper, in the same format
 * the app exports.
 */
package rs.browser

import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.os.FileObserver
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import rs.browser.data.WebsiteRoom
import rs.browser.ui.main.MainActivity
import rs.browser.ui.settings.settings.Settings
import rs.browser.ui.settings.settings.SettingsActivity
import rs.browser.ui.settings.settings.data.SettingsItem
import rs.browser.utils.JSONHelper

@RunWith(RobolectricTestRunner::class)
class ImportExportTest {
    private fun SettingsActivity.picker(): View {
        // The picker is a dialog fragment in the settings screen's child fragment manager, found
        // by its tag.
        return (screen().childFragmentManager.findFragmentByTag("FolderPickerDialog") as DialogFragment).requireView()
    }

    /** The picker's entries, laid out, by their names. */
    private fun View.entries(): Map<String, View> {
        val recycler = findViewById<RecyclerView>(R.id.recycler_picker)
        // A RecyclerView has no child rows until it is laid out, and then only for rows that fit,
        // so only those entries can be found and clicked.
        recycler.layoutAt(320, 1000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.tv_folder_name).text.toString() }
    }

    private fun settingsFile(folder: File, vararg urls: String): File {
        val websites = urls.map { WebsiteRoom(name = it.substringAfter("//"), url = it) }
        val json = JSONHelper(prefs).exportSettingsToJson(websites)
        return File(folder.apply { mkdirs() }, "RSBrowser.json").apply { writeText(json.toString()) }
    }

    @Test
    fun exportWritesTheSettingsFileIntoANewFolderChosenInThePicker() {
        storeWebsites(WebsiteRoom(name = "Shop", url = "https://shop.example/"))
        prefs.edit().putBoolean(Settings.Zoom.key, false).commit()
        val controller = settingsController()
        controller.get().clickSetting("Export settings")
        // Turned or restored, the screen brings the picker back as a folder picker.
        val activity = controller.recreate().get()
        settle(50)
        val picker = activity.picker()
        picker.findViewById<View>(R.id.btn_add_new_folder).performClick()
        val newFolder = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        newFolder.findViewById<EditText>(R.id.et_folder_name).setText("backup")
        // Confirming the name creates the folder, which then shows as an entry; tapping it enters
        // the folder and sets the title to its name.
        newFolder.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(100)
        picker.entries().getValue("backup").performClick()
        settle(100)
        assertEquals("backup", picker.findViewById<TextView>(R.id.tv_folder_title).text.toString())
        picker.findViewById<View>(R.id.btn_confirm).performClick()

        assertEquals("Settings exported to backup", ShadowToast.getTextOfLatestToast())
        // The picker's root here is filesDir, so the export lands in backup/RSBrowser.json, with a
        // websites array and a settings object.
        val saved = JSONObject(File(App.instance.filesDir, "backup/RSBrowser.json").readText())
        assertEquals("https://shop.example/", saved.getJSONArray("websites").getJSONObject(0).getString("url"))
        assertEquals(false, saved.getJSONObject("settings").getBoolean(Settings.Zoom.key))
    }

    @Test
    fun importAddsTheFileWebsitesOrAsksHowToMergeThem() {
        settingsFile(App.instance.filesDir, "https://one.example/", "https://two.example/")
        var activity = openSettings()
        activity.clickSetting("Import settings")
        var picker = activity.picker()
        assertEquals(setOf("RSBrowser.json"), picker.entries().keys)
        picker.entries().getValue("RSBrowser.json").performClick()
        // Confirm is enabled only some time after a file is chosen, hence the wait before clicking
        // it.
        waitUntil { picker.findViewById<View>(R.id.btn_confirm).isEnabled }
        picker.findViewById<View>(R.id.btn_confirm).performClick()
        // With no websites stored, both of the file's websites are added without a question.
        waitUntil { storedWebsites().size == 2 }

        settingsFile(App.instance.filesDir, "https://three.example/")
        File(App.instance.filesDir, "broken.json").writeText("{ not json")
        activity = openSettings()
        activity.clickSetting("Import settings")
        picker = activity.picker()
        picker.entries().getValue("RSBrowser.json").performClick()
        waitUntil { picker.findViewById<View>(R.id.btn_confirm).isEnabled }
        picker.findViewById<View>(R.id.btn_confirm).performClick()
        // Websites now exist, so confirming asks how to merge instead of importing at once.
        var merge = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The choice is put off and a broken file chosen instead: nothing is offered or replaced.
        merge.cancel()
        picker.entries().getValue("broken.json").performClick()
        settle(50)
        picker.findViewById<View>(R.id.btn_confirm).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Error reading file" }
        settle(200)
        // The broken file ends in an error toast and opens no new dialog, and the put-off merge
        // was never applied.
        assertSame(merge, ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(2, storedWebsites().size)

        activity.clickSetting("Import settings")
        picker = activity.picker()
        picker.entries().getValue("RSBrowser.json").performClick()
        waitUntil { picker.findViewById<View>(R.id.btn_confirm).isEnabled }
        picker.findViewById<View>(R.id.btn_confirm).performClick()
        merge = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Import websites", shadowOf(merge).title.toString())
        // The negative button replaces the stored websites with the file's, leaving only
        // three.example.
        merge.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil { storedWebsites().map { it.url } == listOf("https://three.example/") }
    }

    @Test
    fun aFileChosenAfterScrollingAwayFromTheSelectedOneTakesTheSelection() {
        // Forty rows cannot all fit in a 200 pixel high layout, so rows are reused as the list
        // scrolls between taps.
        repeat(40) { File(App.instance.filesDir, "f%02d.json".format(it)).writeText("{}") }
        val activity = openSettings()
        activity.clickSetting("Import settings")
        val picker = activity.picker()
        val recycler = picker.findViewById<RecyclerView>(R.id.recycler_picker)
        fun tap(position: Int, name: String) {
            recycler.scrollToPosition(position)
            recycler.layoutAt(320, 200)
            (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.tv_folder_name).text == name }.performClick()
            settle(50)
        }
        // After f39 is chosen, scrolling back and tapping f00 must move the selection to f00 and
        // keep confirm enabled, even though f39's row was reused.
        tap(39, "f39.json")
        tap(0, "f00.json")
        assertTrue(picker.findViewById<View>(R.id.btn_confirm).isEnabled)
    }

    @Test
    fun theSettingsExtraImportsFromAPathAndFromAnHttpsAddress() {
        // One website is already stored, and after the import one.example appears only once,
        // beside two.example.
        storeWebsites(WebsiteRoom(name = "one.example/", url = "https://one.example/"))
        val file = settingsFile(File(App.instance.cacheDir, "in"), "https://one.example/", "https://two.example/")
        // Another app starts the settings screen on a fresh start: no browser screen, no licensing yet.
        assertNull(App.instance.licensingManager)
        var activity = openSettings(Intent().putExtra(SettingsActivity.KEY_SETTINGS, file.path))
        // Opened with the extra on a fresh start, the settings screen also starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Settings imported" }
        assertEquals(listOf("https://one.example/", "https://two.example/"), storedWebsites().map { it.url })
        openSettings(Intent().putExtra(SettingsActivity.KEY_SETTINGS, File(file.parentFile, "missing.json").path))
        // A path to a missing file ends in a read error toast instead of a crash.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Settings could not be read" }

        val body = JSONHelper(prefs).exportSettingsToJson(listOf(WebsiteRoom(url = "https://three.example/"))).toString()
        // The server sends the exported JSON over https; putting its URL in the extra imports a
        // third website, and use closes the server afterwards.
        LocalHttpsServer(body).use { server ->
            activity = openSettings(Intent().putExtra(SettingsActivity.KEY_SETTINGS, server.url))
            waitUntil { storedWebsites().size == 3 }
        }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSettingsFileWrittenToTheStorageRootIsImported() {
        val file = settingsFile(Environment.getExternalStorageDirectory(), "https://auto.example/")
        // The observer is called directly with CLOSE_WRITE and the file's name, the event sent
        // once a write to that file is closed.
        App.instance.settingsFileObserver.onEvent(FileObserver.CLOSE_WRITE, file.name)
        waitUntil { storedWebsites().map { it.url } == listOf("https://auto.example/") }
        // A successful import leaves a positive value under file_date.
        assertTrue(prefs.getLong("file_date", 0) > 0)
    }
}

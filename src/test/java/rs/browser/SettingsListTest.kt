/*
 * Robolectric tests that drive SettingsActivity: the group list, switch rows writing their keys,
 * the change and reset password dialog, adding, editing and deleting websites, remove-all with its
 * undo snackbar, and the status bar block. Dialogs are found by fragment tag in the screen's child
 * fragment manager. That is also how the tests check that a dialog comes back after the activity
 * is recreated. After a recreate, views are looked up again from the new activity.
 */
package rs.browser

import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.meferi.sdk.DeviceManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import rs.browser.data.WebsiteRoom
import rs.browser.ui.settings.settings.Settings
import rs.browser.ui.settings.settings.SettingsActivity
import rs.browser.ui.settings.settings.data.SettingsItem
import rs.browser.utils.extensions.hash

@RunWith(RobolectricTestRunner::class)
class SettingsListTest {
    /**
     * If no fragment carries the tag, the cast throws, so a missing dialog fails the test.
     */
    private fun SettingsActivity.dialog(tag: String): View =
        (screen().childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    @Test
    fun listsTheCategoriesAndASwitchRowWritesItsSetting() {
        val activity = openSettings()
        val adapter = activity.findViewById<ExpandableListView>(R.id.list_settings).expandableListAdapter
        assertEquals(
            listOf("Protection", "Access", "General", "Import / Export", "Device licensing"),
            (0 until adapter.groupCount).map { adapter.getGroup(it) }
        )
        // The key starts unset (read as false), and one tap writes true.
        assertFalse(prefs.getBoolean(Settings.Fullscreen.key, false))
        activity.clickSetting("Fullscreen mode")
        assertTrue(prefs.getBoolean(Settings.Fullscreen.key, false))
        activity.clickSetting("Password protection")
        // The read defaults to true, so the assertion passes only if the tap wrote false.
        assertFalse(prefs.getBoolean(Settings.PassEnabled.key, true))
    }

    @Test
    fun changesThePasswordOnlyWithTheRightOldOne() {
        val activity = openSettings()
        activity.clickSetting("Change password")
        val dialog = activity.dialog("change_pass_tag")
        dialog.findViewById<EditText>(R.id.old_pass_et).setText("wrong")
        dialog.findViewById<EditText>(R.id.new_pass_first_et).setText("kiosk1")
        dialog.findViewById<EditText>(R.id.new_pass_sec_et).setText("kiosk1")
        dialog.findViewById<View>(R.id.change_ok).performClick()
        // Lets the posted work and the toast run before the checks.
        settle(50)
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast())
        // A wrong old password stores nothing.
        assertEquals(null, prefs.getString(Settings.Password.key, null))
        // The same mistake again is told again.
        val shown = ShadowToast.shownToastCount()
        dialog.findViewById<View>(R.id.change_ok).performClick()
        settle(50)
        assertEquals(shown + 1, ShadowToast.shownToastCount())

        // "admin" is accepted as the old password while none is stored, so the next error is the
        // mismatch.
        dialog.findViewById<EditText>(R.id.old_pass_et).setText("admin")
        dialog.findViewById<EditText>(R.id.new_pass_sec_et).setText("other")
        dialog.findViewById<View>(R.id.change_ok).performClick()
        settle(50)
        assertEquals("Passwords don't match", ShadowToast.getTextOfLatestToast())

        dialog.findViewById<EditText>(R.id.new_pass_sec_et).setText("kiosk1")
        dialog.findViewById<View>(R.id.change_ok).performClick()
        settle(50)
        // Only the hash of the new password is stored.
        assertEquals("kiosk1".hash(), prefs.getString(Settings.Password.key, null))
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theResetRowAppearsWhileResetIsSetAndResetsThePassword() {
        val plain = openSettings().findViewById<ExpandableListView>(R.id.list_settings).expandableListAdapter
        // Without ResetPass, the first row of the first group is Change password.
        assertEquals("Change password", (plain.getChild(0, 0) as SettingsItem).title)

        // ResetPass is set before a new screen is built, so the list offers Reset password.
        prefs.edit().putBoolean(Settings.ResetPass.key, true).commit()
        val controller = settingsController()
        controller.get().clickSetting("Reset password")
        // Turned or restored, the screen brings the dialog back in reset mode.
        val activity = controller.recreate().get()
        settle(50)
        val dialog = activity.dialog("change_pass_tag")
        // In reset mode the old password field is hidden. A finished reset stores the new hash and
        // writes ResetPass as false.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.old_pass_et).visibility)
        dialog.findViewById<EditText>(R.id.new_pass_first_et).setText("fresh")
        dialog.findViewById<EditText>(R.id.new_pass_sec_et).setText("fresh")
        dialog.findViewById<View>(R.id.change_ok).performClick()
        settle(50)
        assertEquals("fresh".hash(), prefs.getString(Settings.Password.key, null))
        assertFalse(prefs.getBoolean(Settings.ResetPass.key, true))
    }

    @Test
    fun websitesAreAddedEditedAndDeleted() {
        val controller = settingsController()
        var activity = controller.get()
        activity.clickSetting("Manage websites")
        val add = activity.findViewById<View>(R.id.add_website)
        assertEquals(View.VISIBLE, add.visibility)

        add.performClick()
        settle(50)
        var dialog = activity.dialog("WebsiteDialog")
        // An invalid address shows a toast, and the wait below shows that only the valid address
        // is stored.
        dialog.findViewById<EditText>(R.id.et_website_address).setText("not an address")
        dialog.findViewById<View>(R.id.change_ok).performClick()
        assertEquals("Incorrect URL format", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.et_website_address).setText("news.example.org")
        dialog.findViewById<View>(R.id.change_ok).performClick()
        waitUntil { storedWebsites().size == 1 }
        val added = storedWebsites().single()
        assertEquals("https://news.example.org", added.url)
        // Switches untouched: a new website has JavaScript and the mobile version on.
        assertTrue(added.jsEnabled && added.isMobile)

        val recycler = activity.findViewById<RecyclerView>(R.id.websites_recycler)
        waitUntil { recycler.adapter!!.itemCount == 1 }
        // The list gets a size so its row exists as a child view.
        recycler.layoutAt(320, 400)
        // With no name entered, the row shows the host.
        assertEquals("news.example.org", recycler.getChildAt(0).findViewById<TextView>(R.id.tv_website_name).text.toString())
        recycler.getChildAt(0).findViewById<View>(R.id.website_settings).performClick()
        settle(50)
        // Turned or restored, the edit dialog still edits that website.
        activity = controller.recreate().get()
        settle(50)
        dialog = activity.dialog("WebsiteDialog")
        // The address field is filled later, so the test waits for it.
        waitUntil { dialog.findViewById<EditText>(R.id.et_website_address).text.toString() == "https://news.example.org" }
        dialog.findViewById<EditText>(R.id.et_website_name).setText("News")
        dialog.findViewById<View>(R.id.change_ok).performClick()
        waitUntil { storedWebsites().single().name == "News" }

        // The list is looked up in the recreated activity, not through the earlier reference.
        val recreated = activity.findViewById<RecyclerView>(R.id.websites_recycler)
        waitUntil { recreated.adapter!!.itemCount == 1 }
        recreated.layoutAt(320, 400)
        recreated.getChildAt(0).findViewById<View>(R.id.delete_website).performClick()
        waitUntil { storedWebsites().isEmpty() }
    }

    @Test
    fun removeAllDeletesEverythingUnlessCancelIsTapped() {
        // Three websites: two through storeWebsites and one inserted straight through the DAO.
        storeWebsites(WebsiteRoom(url = "https://a.example/"), WebsiteRoom(url = "https://b.example/"))
        runBlocking { App.instance.websiteDao.insertWebsite(WebsiteRoom(url = "https://c.example/")) }
        val activity = openSettings()
        activity.clickSetting("Remove all websites")
        waitUntil { activity.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        // Tapping the snackbar action and letting 6 seconds pass leaves all three websites.
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        settle(200)
        assertEquals(3, storedWebsites().size)

        activity.clickSetting("Remove all websites")
        // Without a tap, the same 6 seconds end in every website being deleted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        waitUntil { storedWebsites().isEmpty() }
    }

    @Test
    fun theStatusBarSwitchReachesTheDeviceAndPauseRestoresIt() {
        // Licensing is initialised before the screen is built.
        App.instance.initLicenseManager()
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // Starting the screen records the status bar's state, here enabled, under
        // StatusBarInitialState.
        assertEquals(DeviceManager.STATUS_BAR_ENABLED, prefs.getInt(Settings.StatusBarInitialState.key, -1))
        controller.get().clickSetting("Block status bar")
        assertTrue(prefs.getBoolean(Settings.StatusBarBlocked.key, false))
        // The switch writes its key and disables the device's status bar.
        assertEquals(DeviceManager.STATUS_BAR_DISABLED, DeviceManager().statusbarState)
        controller.pause()
        // Pausing the screen sets the status bar back to enabled.
        assertEquals(DeviceManager.STATUS_BAR_ENABLED, DeviceManager().statusbarState)
    }
}

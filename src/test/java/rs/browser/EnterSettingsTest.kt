/*
 * Tests the way from the main screen's settings button into SettingsActivity. With the password
 * on, the button opens EnterPassDialog in the screen's child fragment manager. A wrong password
 * shows a toast and starts nothing, while the right password, typed or scanned as a barcode,
 * starts the settings. The forgot link shows the one-time password only while reset is enabled.
 * With the password off, the button starts the settings directly, and SettingsVisible can hide the
 * button.
 */
package rs.browser

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rs.browser.ui.main.MainActivity
import rs.browser.ui.main.enterPassDialog.EnterPassDialog
import rs.browser.ui.settings.settings.Settings
import rs.browser.ui.settings.settings.SettingsActivity
import rs.browser.utils.extensions.hash

@RunWith(RobolectricTestRunner::class)
class EnterSettingsTest {
    private fun openPasswordDialog(activity: MainActivity): DialogFragment {
        activity.findViewById<android.view.View>(R.id.btn_settings).performClick()
        settle(50)
        // The dialog is looked up by the same tag that startSettingsActivity shows it under.
        return activity.screen().childFragmentManager.findFragmentByTag(EnterPassDialog.TG) as DialogFragment
    }

    private fun startedActivity(activity: MainActivity): String? =
        shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun theRightPasswordOpensTheSettingsAndAWrongOneIsRefused() {
        acceptAgreement()
        val activity = launchMain().get()
        val dialog = openPasswordDialog(activity)
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.password).setText("guess")
        view.findViewById<android.view.View>(R.id.input_ok).performClick()
        settle(50)
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        view.findViewById<TextView>(R.id.forgot_pass).performClick()
        // With reset not enabled, tapping the forgot link leaves its text empty.
        assertEquals("", view.findViewById<TextView>(R.id.forgot_pass).text.toString())

        // With nothing stored under Settings.Password, admin is accepted.
        view.findViewById<EditText>(R.id.password).setText("admin")
        view.findViewById<android.view.View>(R.id.input_ok).performClick()
        assertEquals(SettingsActivity::class.java.name, startedActivity(activity))
    }

    @Test
    fun aBarcodeCarriesThePasswordAndTheForgotLinkShowsTheOneTimePassword() {
        acceptAgreement()
        // The password is stored only as its hash, which the dialog compares a typed or scanned
        // entry against; the one-time password is stored as plain text.
        prefs.edit().putString(Settings.Password.key, "s3cret".hash()).putString(Settings.OneTimePass.key, "482915")
            .putBoolean(Settings.ResetPass.key, true).commit()
        val controller = launchMain()
        val activity = controller.get()
        val view = openPasswordDialog(activity).requireView()
        view.findViewById<TextView>(R.id.forgot_pass).performClick()
        assertEquals("482915", view.findViewById<TextView>(R.id.forgot_pass).text.toString())
        // Screen off and on again: the scanner still reaches the dialog.
        controller.pause().resume()

        // The scanner's read arrives as a broadcast with the text in barcode_string, and it must
        // still reach the open dialog after the pause and resume.
        App.instance.sendBroadcast(Intent("android.intent.ME_BARCODE_ACTION").putExtra("barcode_string", "s3cret"))
        settle(50)
        assertEquals(SettingsActivity::class.java.name, startedActivity(activity))
    }

    @Test
    fun withoutThePasswordTheButtonOpensTheSettingsAndAHiddenButtonStaysHidden() {
        acceptAgreement()
        prefs.edit().putBoolean(Settings.PassEnabled.key, false).commit()
        val activity = launchMain().get()
        activity.findViewById<android.view.View>(R.id.btn_settings).performClick()
        assertEquals(SettingsActivity::class.java.name, startedActivity(activity))

        // The button's visibility is read only when the screen is set up, so a new launch is
        // needed to see the change.
        prefs.edit().putBoolean(Settings.SettingsVisible.key, false).commit()
        val hidden = launchMain().get()
        assertEquals(android.view.View.GONE, hidden.findViewById<android.view.View>(R.id.btn_settings).visibility)
    }
}

/*
 * Covers the first launch of the main screen in three parts: the licence agreement dialog, what
 * accepting or rejecting it stores, and whether the app object and the browser screen receive
 * their dependencies. Accepting must persist license_agreement_accepted and create the licensing
 * manager, so that a second launch shows no dialog. Rejecting finishes the activity, stores false
 * and leaves licensing off.
 */
package rs.browser

import android.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import rs.browser.ui.main.browser.BrowserFragment
import rs.browser.ui.main.browser.BrowserViewModel

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The cast keeps null when no dialog has been shown since the last reset.
     */
    private fun agreement() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

    @Test
    fun acceptingTheAgreementStoresItAndStartsLicensingAndLaterStartsSkipIt() {
        launchMain()
        val dialog = agreement()!!
        assertEquals("Licence agreement", shadowOf(dialog).title.toString())
        assertNull(App.instance.licensingManager)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(20)
        assertFalse(dialog.isShowing)
        assertTrue(App.instance.licenseSettings.getBoolean("license_agreement_accepted", false))
        assertNotNull(App.instance.licensingManager)

        // The reset ensures that the first launch's dialog cannot answer the check after the
        // second launch.
        ShadowAlertDialog.reset()
        launchMain()
        assertNull(agreement())
    }

    @Test
    fun rejectingTheAgreementFinishesTheTask() {
        val activity = launchMain().get()
        agreement()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle(20)
        assertTrue(activity.isFinishing)
        // The default passed is true, so this passes only if false was actually written.
        assertFalse(App.instance.licenseSettings.getBoolean("license_agreement_accepted", true))
        assertNull(App.instance.licensingManager)
    }

    @Test
    fun theAppAndItsScreensAreInjected() {
        acceptAgreement()
        val activity = launchMain().get()
        assertNotNull(App.instance.sharedPref)
        assertNotNull(App.instance.websiteDao)
        assertNotNull(activity.sharedPref)
        val fragment = activity.screen() as BrowserFragment
        assertSame(App.instance.sharedPref, fragment.sharedPref)
        assertSame(viewModelOf(activity), viewModelOf(fragment))
        assertTrue(viewModelOf(activity) is BrowserViewModel)
    }

    private fun viewModelOf(owner: Any): Any {
        // A delegated property is held in a field named after it with $delegate, here a Lazy, so
        // reading its value gives the instance; the same object from activity and fragment proves
        // the view model is shared.
        val field = owner.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
        return (field.get(owner) as Lazy<*>).value!!
    }
}

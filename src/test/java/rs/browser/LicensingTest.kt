/*
 * Robolectric tests that run the app's device licensing against a local licence server object and
 * check the results: the state the licensing manager reaches, the value written to its database,
 * how many checks the server counts, the failure dialog and demo timer after the restart, and the
 * settings row that asks again. Every test runs inside startedWithTheLicenceServer. It stores the
 * server's check URL in the license settings before the agreement and the main launch. The tests
 * then send a connectivity broadcast and wait for the server to count checks.
 */
package rs.browser

import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.ExpandableListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import rs.browser.license.LicenseDBHelper
import rs.browser.license.LicenseSettings
import rs.browser.license.device_licensing.LicensingManager.LicenseStates
import rs.browser.ui.main.MainActivity
import rs.browser.ui.settings.settings.data.SettingsItem
import standin.LicenceServer

@RunWith(RobolectricTestRunner::class)
class LicensingTest {
    /**
     * Builds the broadcast a network change sends, carrying a Wi-Fi NetworkInfo in the CONNECTED
     * state. In both tests the first server check is awaited only after this broadcast is sent.
     */
    private fun connected() = Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(
        ConnectivityManager.EXTRA_NETWORK_INFO,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
    )

    /** The app started after the agreement, with its licence server setting on the stand-in. */
    private fun startedWithTheLicenceServer(check: (LicenceServer) -> Unit) = LicenceServer.start().use { server ->
        App.instance.licenseSettings.edit().putString(LicenseSettings.LICENSE_SERVER, server.checkUrl).commit()
        // The URL is committed before the agreement and the launch, so the app already has it when
        // it starts. The use block closes the server after check returns, even when an assertion
        // inside throws.
        acceptAgreement()
        launchMain()
        check(server)
    }

    @Test
    fun anUnknownDeviceGetsTheFailureDialogAndTheDemoTimerThenANewCheck() {
        startedWithTheLicenceServer { server ->
            val manager = App.instance.licensingManager!!
            App.instance.sendBroadcast(connected())
            // A device the server does not know ends in NOT_LICENSED after exactly one check, and
            // the same verdict is stored under LICENSE in the licensing database.
            waitUntil { manager.licenseState == LicenseStates.NOT_LICENSED }
            assertEquals(1, server.checks)
            assertEquals(LicenseDBHelper.NOT_LICENSED, manager.licenseDBHelper.getValueByName(LicenseDBHelper.LICENSE))

            // The check restarts MainActivity, whose start shows the failure and runs the demo.
            val restart = shadowOf(App.instance).nextStartedActivity
            assertEquals(MainActivity::class.java.name, restart.component!!.className)
            // The demo end is set to now plus 3000 ms before the restarted activity is built, so
            // the demo timer that start runs ends well inside the 15000 ms wait below.
            manager.licenseDBHelper.updateValueByName(LicenseDBHelper.DEMO_END_TIMER, (System.currentTimeMillis() + 3000).toString())
            Robolectric.buildActivity(MainActivity::class.java, restart).setup()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals("Device not licensed", shadowOf(dialog).title.toString())
            // The OK button stays disabled while the demo timer runs.
            assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled)
            assertTrue(manager.isTimerRunning)
            // The button turning enabled marks the end of the demo here. By then at least one more
            // check has run, the timer has stopped and the state is still NOT_LICENSED.
            waitUntil(15000) { dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled }
            assertTrue(server.checks >= 2)
            assertFalse(manager.isTimerRunning)
            assertEquals(LicenseStates.NOT_LICENSED, manager.licenseState)
        }
    }

    @Test
    fun theUpdateLicenseRowAsksTheServerAgain() {
        startedWithTheLicenceServer { server ->
            App.instance.sendBroadcast(connected())
            waitUntil { server.checks == 1 }

            val settings = openSettings()
            val adapter = settings.findViewById<ExpandableListView>(R.id.list_settings).expandableListAdapter
            // The licensing group is the last group of the settings list.
            val group = adapter.groupCount - 1
            assertEquals("Device licensing", adapter.getGroup(group))
            assertEquals("Device is not licensed", (adapter.getChild(group, 0) as SettingsItem).message)
            // Tapping the row makes the app call the server once more, taking the count from 1 to
            // 2.
            settings.clickSetting("Update license")
            waitUntil { server.checks == 2 }
        }
    }
}

/*
 * Sets up the application once Hilt has injected its fields: it starts watching external storage
 * for a settings file, records the device's original status-bar state, flags the device vendor
 * from Build values and opens the license preferences. The companion's instance gives other code
 * access to this object. The licensing methods share one LicensingManager. initLicenseManager must
 * run before the others, because they dereference it with !!. Websites parsed by the observer come
 * back through insertWebsites and are written to the DAO.
 */
package rs.browser

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import android.util.Log
import com.meferi.sdk.DeviceManager
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rs.browser.data.WebsiteRoom
import rs.browser.db.website.WebsiteDao
import rs.browser.license.device_licensing.LicenseFailureDialog
import rs.browser.license.device_licensing.LicensingManager
import rs.browser.ui.settings.settings.Settings
import rs.browser.utils.extensions.getStatusBarState

const val TAG = "App"

@HiltAndroidApp
class App : Hilt_App() {
    companion object {
        /**
         * Assigned only in onCreate, so reading it before the application is created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
            private set
    }

    @Inject lateinit var sharedPref: SharedPreferences

    @Inject lateinit var websiteDao: WebsiteDao

    val BRAND_MEFERI = "meferi"
    val BRAND_UROVO = "urovo"
    val BRAND_UBX = "ubx"

    var IS_MEFERI = false
    var IS_UROVO = false

    var licensingManager: LicensingManager? = null

    lateinit var licenseSettings: SharedPreferences
    lateinit var licenseSettingsEditor: SharedPreferences.Editor

    private var licenseFailureDialog: LicenseFailureDialog? = null

    var testTime = 20000L

    override fun onCreate() {
        // Hilt injects sharedPref and websiteDao during super.onCreate(), so the two setup calls
        // below must come after it.
        super.onCreate()

        setupFileObserver()

        saveInitialStatusBarStatus()

        instance = this

        val currentBrand = Build.BRAND.lowercase(Locale.getDefault())
        val currentManufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())

        // Matching is case-insensitive because both Build values are lowercased, and a match on
        // either brand or manufacturer is enough.
        IS_MEFERI = currentBrand == BRAND_MEFERI || currentManufacturer == BRAND_MEFERI
        // Set when either Build value matches either the BRAND_UROVO or the BRAND_UBX constant.
        IS_UROVO =
                currentBrand == BRAND_UROVO ||
                        currentManufacturer == BRAND_UROVO ||
                        currentBrand == BRAND_UBX ||
                        currentManufacturer == BRAND_UBX

        licenseSettings =
                applicationContext.getSharedPreferences(
                        "license_settings",
                        MODE_PRIVATE
                )
        // A single editor is kept, so edits made through it stay pending until commit or apply is
        // called on it.
        licenseSettingsEditor = licenseSettings.edit()
    }

    /** Held here: a FileObserver that nothing references is collected and stops watching. */
    internal lateinit var settingsFileObserver: SettingsFileObserver

    private fun setupFileObserver() {
        val rootPath = Environment.getExternalStorageDirectory().path
        settingsFileObserver = SettingsFileObserver(rootPath, sharedPref, ::insertWebsites)
        settingsFileObserver.startWatching()
    }

    /**
     * Called from the observer's callback, which is not the main thread. Each call starts a fresh
     * scope and inserts the rows one by one on the IO dispatcher.
     */
    private fun insertWebsites(websites: List<WebsiteRoom>) {
        CoroutineScope(Job()).launch(Dispatchers.IO) {
            websites.forEach { websiteDao.insertWebsite(it) }
        }
    }

    private fun saveInitialStatusBarStatus() {
        try {
            val deviceManager = DeviceManager()
            val statusBarState = deviceManager.statusbarState
            // Yields null when the state cannot be read, and then nothing is stored.
            val isStatusBarEnabled = statusBarState.getStatusBarState()
            if (isStatusBarEnabled != null) {
                // Writes only when the key is absent, so the state seen on the first launch is
                // kept across later launches. Blocked is stored as the inverse of enabled, and the
                // raw state integer is kept next to it.
                if (!sharedPref.contains(Settings.StatusBarBlocked.key)) {
                    sharedPref
                            .edit()
                            .putBoolean(Settings.StatusBarBlocked.key, !isStatusBarEnabled)
                            .putInt(Settings.StatusBarInitialState.key, statusBarState)
                            .apply()
                }
            }
        } catch (e: Exception) {
            // Any SDK failure is only logged, so app start continues without a saved status-bar
            // state.
            Log.e(TAG, "saveInitialStatusBarStatus: ${e.localizedMessage}")
        }
    }

    fun initLicenseManager() {
        if (licensingManager == null) {
            licensingManager = LicensingManager(applicationContext)
        }
    }

    fun updateLicenseData() {
        licensingManager!!.checkVerifyDevice()
    }

    fun startDemoTimer() {
        if (!licensingManager!!.isTimerRunning) {
            licensingManager!!.startDemoTimer()
        }
    }

    fun notifyNotLicensed(context: Context?) {
        // Does nothing while a demo timer is already running, so repeated calls do not stack
        // dialogs or timers.
        if (!licensingManager!!.isTimerRunning) {
            showFailureLicenseDialog(context)

            val demoEndTime =
                    licensingManager!!.licenseDBHelper.getValueByName("demo_end_timer").toLong()
            // For example, an end of 100000 at a current time of 40000 leaves 60000, and the timer
            // resumes with 60000. A value at or below 0 means the demo period has passed, so the
            // timer starts with its default length.
            val remainingTime = demoEndTime - System.currentTimeMillis()
            if (remainingTime <= 0L) {
                licensingManager!!.startDemoTimer()
            } else {
                licensingManager!!.startDemoTimer(remainingTime)
            }
        }
    }

    private fun showFailureLicenseDialog(context: Context?) {
        // Each call builds a new dialog and drops the reference to the previous one.
        licenseFailureDialog = LicenseFailureDialog(context)
        licenseFailureDialog!!.showDialog()
    }
}

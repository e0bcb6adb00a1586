/*
 * Hosts the browser's navigation graph and runs the start-up steps in a fixed order. It sets up
 * the edge-to-edge layout, passes any launch URI to BrowserViewModel, finds the NavController and
 * requests storage permission. It then runs the license agreement and device license checks. While
 * resumed, it mirrors the StatusBarBlocked preference onto DeviceManager. The agreement dialog
 * reports back through OnLicenseListener.
 */
package rs.browser.ui.main

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.meferi.sdk.DeviceManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import rs.browser.App
import rs.browser.BuildConfig
import rs.browser.R
import rs.browser.license.agreement.LicenseAgreementDialog
import rs.browser.license.agreement.OnLicenseListener
import rs.browser.license.device_licensing.LicensingManager
import rs.browser.ui.main.browser.BrowserViewModel
import rs.browser.ui.settings.settings.Settings
import rs.browser.utils.extensions.getSpecificPermissionLauncher
import rs.browser.utils.extensions.makeToast
import rs.browser.utils.extensions.requestWriteStoragePermission
import rs.browser.utils.extensions.restoreStatusBarState

private const val TAG = "MainActivity"

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), SharedPreferences.OnSharedPreferenceChangeListener,
    OnLicenseListener {
    private var navController: NavController? = null
    private val viewModel by viewModels<BrowserViewModel>()

    @Inject
    lateinit var sharedPref: SharedPreferences
    /**
     * Created as a property initializer, so it already exists when onCreate passes it to
     * requestWriteStoragePermission.
     */
    private val permissionLauncher = getSpecificPermissionLauncher()
    /**
     * Assigned only in showLicenseAgreementDialog. The accept and reject callbacks close it, so
     * they must come after a shown dialog; otherwise the lateinit access throws.
     */
    private lateinit var licenseAgreementDialog: LicenseAgreementDialog

    /**
     * setupViews must run before setupNavController, because the NavHostFragment exists only after
     * setContentView. checkLicenseAgreement runs before checkDeviceLicense, so an accepted
     * agreement has already called initLicenseManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()
        getLinkFromIntent()
        setupNavController()
        requestWriteStoragePermission(permissionLauncher)
        checkLicenseAgreement(this)
        checkDeviceLicense()
    }

    /**
     * Skipped when IS_MEFERI is true or the agreement flag is false. On a first run, acceptLicense
     * initializes the manager but does not repeat this check. The !! relies on initLicenseManager
     * having set licensingManager.
     */
    private fun checkDeviceLicense() {
        if (!App.instance.IS_MEFERI) {
            if (App.instance.licenseSettings.getBoolean("license_agreement_accepted", false)) {
                if (App.instance.licensingManager!!.licenseState == LicensingManager.LicenseStates.NOT_LICENSED) {
                    App.instance.notifyNotLicensed(this)
                }
            }
        }
    }

    /**
     * A launch intent without a data URI leaves the view model untouched.
     */
    private fun getLinkFromIntent() {
        intent.data?.let { data ->
            viewModel.setLinkFromIntent(data)
        }
    }

    private fun checkBrand() {
        if (BuildConfig.BUILD_TYPE == "release") {
            if (!brandIsOk()) {
                makeToast(R.string.brand_is_wrong)
                this.finish()
            }
        }
    }

    /**
     * Listening starts before the stored value is applied, so later changes are also picked up.
     */
    override fun onResume() {
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        configureAccordingToSettings()
        super.onResume()
    }

    override fun onPause() {
        // The status bar state is restored on leaving; onResume applies the block again and
        // listens for changes again.
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
        restoreStatusBarState(sharedPref)
        Log.d(TAG, "onPause: ")
        super.onPause()
    }

    /**
     * Reacts only to the StatusBarBlocked key and reads it from the injected sharedPref rather
     * than from sp; a null key is ignored. A stored true becomes enableStatusBar(false). Any
     * exception from DeviceManager is logged and swallowed.
     */
    override fun onSharedPreferenceChanged(sp: SharedPreferences?, key: String?) {
        if (key == Settings.StatusBarBlocked.key) {
            try {
                val isBlocked = sharedPref.getBoolean(key, false)
                DeviceManager().enableStatusBar(!isBlocked)
                Log.d("status_bar_log", "onSharedPreferenceChanged: is blocked $isBlocked")
            } catch (e: Exception) {
                Log.e(TAG, "onSharedPreferenceChanged: " + e.localizedMessage)
            }
        }
    }

    /**
     * setContentView comes first because setupNavController looks up a fragment from this layout.
     * On API 21 and above, the status bar background is painted with R.color.trans.
     */
    private fun setupViews() {
        setContentView(R.layout.activity_main)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.trans)
        }
    }

    /**
     * The cast throws if nav_host_fragment is missing or is not a NavHostFragment.
     */
    private fun setupNavController() {
        navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    /**
     * Applies the same mapping as onSharedPreferenceChanged. When nothing is stored, the default
     * false leaves the status bar enabled.
     */
    private fun configureAccordingToSettings() {
        try {
            val isBlocked = sharedPref.getBoolean(Settings.StatusBarBlocked.key, false)
            DeviceManager().enableStatusBar(!isBlocked)
            Log.d("status_bar_log", "configureAccordingToSettings: is sb Blocked $isBlocked")
        } catch (e: Exception) {
            Log.e(TAG, "configureAccordingToSettings: " + e.localizedMessage)
        }
    }

    private fun brandIsOk(): Boolean {
        return (Build.BRAND.lowercase(Locale.ROOT) == BRAND_MEFERI
                || Build.BRAND.lowercase(Locale.ROOT) == BRAND_MEFERI
                )
    }

    private fun checkLicenseAgreement(context: Context) {
        if (!App.instance.licenseSettings.getBoolean("license_agreement_accepted", false)) {
            showLicenseAgreementDialog(context)
        } else {
            App.instance.initLicenseManager()
        }
    }

    private fun showLicenseAgreementDialog(context: Context) {
        licenseAgreementDialog = LicenseAgreementDialog(context, this)
        licenseAgreementDialog.showDialog()
    }

    private fun closeLicenseAgreementDialog() {
        licenseAgreementDialog.closeDialog()
    }

    /**
     * commit writes the flag synchronously, so the flag is saved before the license manager starts
     * and later launches skip the dialog.
     */
    override fun acceptLicense() {
        App.instance.licenseSettingsEditor.putBoolean("license_agreement_accepted", true)
        App.instance.licenseSettingsEditor.commit()
        closeLicenseAgreementDialog()
        App.instance.initLicenseManager()
    }

    /**
     * Stores false so the dialog appears again on the next launch, then ends the activity and
     * removes its task.
     */
    override fun rejectLicense() {
        App.instance.licenseSettingsEditor.putBoolean("license_agreement_accepted", false)
        App.instance.licenseSettingsEditor.commit()
        closeLicenseAgreementDialog()
        finishAndRemoveTask()
    }


    companion object {
        const val BRAND_MEFERI = "meferi"
        const val BRAND_UBX = "ubx"
        const val BRAND_UROVO = "urovo"
    }
}

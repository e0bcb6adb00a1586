/*
 * Hosts the settings screens inside a navigation host and keeps the window in line with stored
 * preferences. onCreate first applies settings passed in the launch intent, then builds the
 * layout, status bar, toolbar, navigation and toast observer, in that order. While the activity is
 * resumed it listens to the shared preferences, so fullscreen and status-bar-block changes take
 * effect at once. On resume it re-applies both values, since changes made while paused go unheard.
 * On pause it stops listening and restores the status bar.
 */
package rs.browser.ui.settings.settings

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.meferi.sdk.DeviceManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import rs.browser.R
import rs.browser.ui.main.MainActivity
import rs.browser.utils.extensions.disableFullScreenMode
import rs.browser.utils.extensions.enableFullScreenMode
import rs.browser.utils.extensions.makeToast
import rs.browser.utils.extensions.restoreStatusBarState

/**
 * Implements the preference listener itself, so the same instance is registered in onResume and
 * unregistered in onPause.
 */
@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
    private var navController: NavController? = null
    private val viewModel: SettingsViewModel by viewModels()

    @Inject
    lateinit var sharedPref: SharedPreferences

    private lateinit var container: FragmentContainerView
    private lateinit var toolbar: Toolbar

    companion object{
        const val TAG = "SettingsActivity"
        const val KEY_SETTINGS = "settings"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so settings from the intent reach the view model before any
        // view or observer exists.
        getSettingsFromIntent()

        setContentView(R.layout.activity_settings)
        container = findViewById(R.id.settings_fragment_container)

        // Order matters: setupToolbar must run before setNavHost, because the destination listener
        // writes to the lateinit toolbar.
        setStatusBarAppearance()
        setupToolbar()
        setNavHost()
        setupObservers()
    }

    private fun setStatusBarAppearance() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // The status bar colour calls need Lollipop or later; older devices keep only the
        // no-limits layout flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.trans)
        }
    }

    private fun getSettingsFromIntent() {
        val extras =  this.intent.extras
        if(extras != null){
            val settings = extras.getString(KEY_SETTINGS)
            if (settings != null) {
                viewModel.implementSettingsFromIntent(settings)
            }
            // MainActivity is started whenever the intent carries any extras, even when no
            // settings string is among them.
            this.startActivity(Intent(this, MainActivity::class.java))
        }
        Log.d(TAG, "onCreate: $extras")
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onResume() {
        Log.d(TAG, "Settings Activity onResume1: ")
        configureAccordingToSettings()
        // Registration here is paired with unregistration in onPause, so callbacks only arrive
        // while the activity is in the foreground.
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        super.onResume()
    }


    override fun onPause() {
        restoreStatusBarState(sharedPref)
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
        // A missing PassEnabled value counts as true, so by default the activity finishes whenever
        // it is paused.
        if(sharedPref.getBoolean(Settings.PassEnabled.key, true)){
            finish()
        }
        super.onPause()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == Settings.Fullscreen.key) {
            // Reads through the injected field rather than the callback's parameter; both refer to
            // the store registered in onResume.
            val isFullscreen = sharedPref.getBoolean(key, false)
            if (isFullscreen) enableFullScreenMode(
                toolbar,
                container
            ) else disableFullScreenMode(toolbar, container)
        }
        else if (key == Settings.StatusBarBlocked.key) {
            try {
                val isBlocked = sharedPref.getBoolean(key, false)
                val deviceManager = DeviceManager()
                // The stored flag means blocked, so it is negated: blocked true becomes
                // enableStatusBar(false).
                deviceManager.enableStatusBar(!isBlocked)
                Log.d("status_bar_log", "onSharedPreferenceChanged: is blocked "+ isBlocked )
            }
            catch (e: Exception){
                // Any failure from the device call is logged and ignored, so the preference stays
                // saved even if it is not applied.
                Log.e(TAG, "onSharedPreferenceChanged: ${e.localizedMessage}" )
            }
        }
    }

    /**
     * Applies the fullscreen and status-bar values as they stand on each resume.
     */
    private fun configureAccordingToSettings() {
        val isFullscreen = sharedPref.getBoolean(Settings.Fullscreen.key, false)
        if (isFullscreen) enableFullScreenMode(
            toolbar,
            container
        ) else disableFullScreenMode(toolbar, container)
        val isBlocked: Boolean = sharedPref.getBoolean(Settings.StatusBarBlocked.key, false)
        Log.d("status_bar_log", "configureAccordingToSettings: is sb Blocked $isBlocked")
        try {
            val deviceManager = DeviceManager()
            deviceManager.enableStatusBar(!isBlocked)
        }
        catch (e: Exception){
            Log.e(TAG, "configureAccordingToSettings: ${e.localizedMessage}")
        }
    }

    /**
     * Initialize Navigation host fragment
     */
    private fun setNavHost() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.settings_fragment_container) as NavHostFragment
        navController = navHostFragment.navController
        // Each time navigation moves to a destination, its label becomes the toolbar title.
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            toolbar.title = destination.label
        }
    }

    private fun setupToolbar(){
        toolbar = findViewById<Toolbar>(R.id.toolbar_settings)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


    private fun setupObservers() {
        // An id of 0 means no message, so no toast is shown for it.
        viewModel.toastMessage.observe(this) { id ->
            if(id != 0) makeToast(id!!, duration = Toast.LENGTH_LONG)
        }
    }


}

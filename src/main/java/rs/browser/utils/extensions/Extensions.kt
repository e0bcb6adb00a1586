package rs.browser.utils.extensions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.meferi.sdk.DeviceManager
import java.io.File
import java.security.MessageDigest
import rs.browser.R
import rs.browser.data.WebsiteModel
import rs.browser.data.WebsiteRoom
import rs.browser.ui.main.enterPassDialog.EnterPassDialog
import rs.browser.ui.settings.settings.Settings
import rs.browser.ui.settings.settings.SettingsActivity

// Preferences

/** The app's default shared preferences, the file every screen reads. */
fun Context.sharedPref(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

/** A one-way digest (SHA-256, hex) of the text; passwords are stored only in this form. */
fun String.hash(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray()).joinToString("") { "%02x".format(it) }

// Status bar, through the Meferi device SDK

/** The SDK's status bar state value read as enabled (true) or disabled (false); null if unknown. */
fun Int.getStatusBarState(): Boolean? = when (this) {
    DeviceManager.STATUS_BAR_ENABLED -> true
    DeviceManager.STATUS_BAR_DISABLED -> false
    else -> null
}

/** Puts the status bar back to the state saved at the app's first start. */
fun Context.restoreStatusBarState(sharedPref: SharedPreferences) {
    val enabled = sharedPref.getInt(Settings.StatusBarInitialState.key, -1).getStatusBarState() ?: return
    try {
        DeviceManager().enableStatusBar(enabled)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

// Permissions

fun ComponentActivity.getSpecificPermissionLauncher(): ActivityResultLauncher<String> =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

fun Activity.requestWriteStoragePermission(launcher: ActivityResultLauncher<String>?) {
    val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    if (ContextCompat.checkSelfPermission(this, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
        launcher?.launch(permission)
    }
}

// Messages and sizes

fun Context.makeToast(@StringRes resId: Int, vararg formatArgs: Any, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, getString(resId, *formatArgs), duration).show()
}

fun Context.makeToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

fun Context.dpToPixels(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

fun Context.getStatusBarHeight(): Int = systemDimension("status_bar_height")

/** In dp, as its caller converts it with dpToPixels. */
fun Context.getNavigationBarHeight(): Int =
    (systemDimension("navigation_bar_height") / resources.displayMetrics.density).toInt()

private fun Context.systemDimension(name: String): Int {
    val id = resources.getIdentifier(name, "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/** True when the screen's real height exceeds the app's: the rest is taken by on-screen keys. */
fun Activity.hasSoftKeys(): Boolean {
    val real = DisplayMetrics().also { windowManager.defaultDisplay.getRealMetrics(it) }
    val usable = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
    return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels
}

// Screen modes

/** Hides the system bars; the toolbar (and container) then sit at the screen's edges. */
fun Activity.enableFullScreenMode(toolbar: View, container: View? = null) {
    WindowInsetsControllerCompat(window, window.decorView).apply {
        hide(WindowInsetsCompat.Type.systemBars())
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
    toolbar.setPadding(0, 0, 0, 0)
    container?.setPadding(0, 0, 0, 0)
}

/** Shows the system bars; the toolbar moves below the status bar, the container above the keys. */
fun Activity.disableFullScreenMode(
    toolbar: View,
    container: View? = null,
    marginTop: Int = 0,
    marginBottom: Int = 0
) {
    WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    toolbar.setPadding(0, getStatusBarHeight() + marginTop, 0, marginBottom)
    container?.setPadding(0, 0, 0, if (hasSoftKeys()) dpToPixels(getNavigationBarHeight()) else 0)
}

// Settings entry

/** The screen's settings button, hidden while the settings menu is switched off. */
fun setupSettingsButton(view: View, sharedPref: SharedPreferences, onClick: () -> Unit) {
    view.findViewById<View>(R.id.btn_settings).apply {
        visibility = if (sharedPref.getBoolean(Settings.SettingsVisible.key, true)) View.VISIBLE else View.GONE
        setOnClickListener { onClick() }
    }
}

/** The password dialog while the password is enabled, else the settings screen. */
fun Fragment.startSettingsActivity() {
    if (requireContext().sharedPref().getBoolean(Settings.PassEnabled.key, true)) {
        EnterPassDialog().show(childFragmentManager, EnterPassDialog.TG)
    } else {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }
}

// Links

/** The host of a link, lower case, without user, port and a leading "www.". */
fun String.getDomainFromLink(): String =
    trim().substringAfter("://").substringBefore("/").substringBefore("?").substringBefore("#")
        .substringAfterLast("@").substringBefore(":").lowercase().removePrefix("www.")

/** A typed address made loadable: trimmed, with https:// where it names no scheme. */
fun String.toLink(): String = trim().let { if (it.contains("://")) it else "https://$it" }

// Websites

fun WebsiteRoom.toWebsiteModel() = WebsiteModel(
    id = id, name = name, isMobile = isMobile, url = url,
    jsEnabled = jsEnabled, hasTab = hasTab, hasShortcut = hasShortcut
)

fun WebsiteModel.toWebsiteRoom() = WebsiteRoom(
    id = id, isMobile = isMobile, name = name, url = url,
    jsEnabled = jsEnabled, hasTab = hasTab, hasShortcut = hasShortcut
)

// Previews

fun WebView.saveLargePreview(id: Long) = saveToJpegFile("${id}_large")

/** Writes what the view shows as previews/<name>.jpeg under the app's external files. */
fun WebView.saveToJpegFile(name: String) {
    if (width <= 0 || height <= 0) return
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    val folder = File(context.applicationContext.getExternalFilesDir(null), "previews")
    folder.mkdirs()
    File(folder, "$name.jpeg").outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
    bitmap.recycle()
}

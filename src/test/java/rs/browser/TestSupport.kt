package rs.browser

import android.content.Intent
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import android.os.Looper
import android.view.View
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import rs.browser.data.WebsiteRoom
import rs.browser.ui.main.MainActivity
import rs.browser.ui.settings.settings.SettingsActivity
import rs.browser.ui.settings.settings.data.SettingsItem

/** Runs the main looper until the condition holds: Room answers on its own threads. */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
        Thread.sleep(10)
    }
}

/** Lets pending database work and main-looper messages run for a while. */
fun settle(ms: Long = 300) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** The licence agreement as accepted on an earlier start. */
fun acceptAgreement() {
    App.instance.licenseSettingsEditor.putBoolean("license_agreement_accepted", true).commit()
}

/** Stores websites through the app's own DAO; returns their ids. */
fun storeWebsites(vararg websites: WebsiteRoom): List<Long> = runBlocking {
    websites.map { App.instance.websiteDao.insertWebsite(it) }
}

fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

fun launchMain(intent: Intent = launcherIntent()): ActivityController<MainActivity> {
    intent.setClass(App.instance, MainActivity::class.java)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also {
        // The storage permission request is not what the tests look for.
        shadowOf(it.get()).clearNextStartedActivities()
    }
}

/** Measures and lays the view out at the given size, so that lists create their rows. */
fun View.layoutAt(width: Int, height: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, width, height)
}

/** The latest value once it meets the condition. */
fun <T> LiveData<T>.await(condition: (T) -> Boolean = { true }): T {
    var latest: T? = null
    val observer = Observer<T> { latest = it }
    observeForever(observer)
    try {
        waitUntil { latest?.let(condition) == true }
        return latest!!
    } finally {
        removeObserver(observer)
    }
}

fun storedWebsites(): List<WebsiteRoom> = App.instance.websiteDao.getAllWebsites().await()

/** The settings screen, started as the password dialog or another app starts it. */
fun openSettings(intent: Intent = Intent()): SettingsActivity = settingsController(intent).get()

fun settingsController(intent: Intent = Intent()): ActivityController<SettingsActivity> {
    intent.setClass(App.instance, SettingsActivity::class.java)
    return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
}

/** Taps the settings row with that title. */
fun SettingsActivity.clickSetting(title: String) {
    val list = findViewById<ExpandableListView>(R.id.list_settings)
    val adapter = list.expandableListAdapter
    for (group in 0 until adapter.groupCount) for (child in 0 until adapter.getChildrenCount(group)) {
        if ((adapter.getChild(group, child) as SettingsItem).title != title) continue
        val row = adapter.getChildView(group, child, false, null, list)
        val position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child))
        list.performItemClick(row, position, adapter.getChildId(group, child))
        settle(50)
        return
    }
    throw AssertionError("no setting $title")
}

/** The app's default shared preferences, which every screen reads. */
val prefs get() = PreferenceManager.getDefaultSharedPreferences(App.instance)

private fun FragmentActivity.navHost(container: Int) = supportFragmentManager.findFragmentById(container) as NavHostFragment

/** The browser or tabs screen on show. */
fun MainActivity.screen(): Fragment = navHost(R.id.nav_host_fragment).childFragmentManager.primaryNavigationFragment!!

fun MainActivity.destination() = navHost(R.id.nav_host_fragment).navController.currentDestination!!.id

/** The settings list or websites list on show. */
fun SettingsActivity.screen(): Fragment =
    navHost(R.id.settings_fragment_container).childFragmentManager.primaryNavigationFragment!!

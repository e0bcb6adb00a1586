package rs.browser

import android.content.Intent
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

/** Runs the main looper until the condition holds: Room answers on its own threads. */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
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

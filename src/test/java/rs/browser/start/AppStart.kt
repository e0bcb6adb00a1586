/*
 * Points the licence setting at a local server that refuses every check, optionally seeds one
 * website, then drives MainActivity to resumed with a launcher or VIEW intent. settle gives Room's
 * background threads and the main looper about a second before the screen is read, and again after
 * any Accept tap. printScreen and writePng both read the activity's window and then the topmost
 * showing dialog, which lives in a window of its own.
 */
package rs.browser.start

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import rs.browser.App
import rs.browser.data.WebsiteRoom
import rs.browser.license.LicenseSettings
import rs.browser.ui.main.MainActivity
import standin.LicenceServer

/**
 * Starts the app as the launcher does, under Robolectric: App as the application, MainActivity
 * through the launcher intent (with -Dlink=URL, a VIEW intent for that link) to resumed. Prints
 * what the screen shows and writes a PNG of the window (-Dpng, default target/screen.png).
 * -Dwebsite=URL (and -Dname=NAME) stores a website first; -Daccept=true taps Accept on the
 * licence agreement.
 * Not a test: surefire runs it only when named, see the README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // use closes the server when start returns or throws, so no port stays bound between runs.
        LicenceServer.start().use { server ->
            val app = App.instance
            // commit writes synchronously, so the check URL is stored before MainActivity is built
            // and can read it.
            app.licenseSettings.edit().putString(LicenseSettings.LICENSE_SERVER, server.checkUrl).commit()
            System.getProperty("website")?.takeIf { it.isNotBlank() }?.let { url ->
                val name = System.getProperty("name") ?: ""
                // runBlocking makes the insert finish before the activity starts and queries the
                // database.
                runBlocking { app.websiteDao.insertWebsite(WebsiteRoom(name = name, url = url)) }
            }
            val link = System.getProperty("link")?.takeIf { it.isNotBlank() }
            val intent = if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link))
            else Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            intent.setClass(app, MainActivity::class.java)
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            settle()
            if (System.getProperty("accept") == "true") {
                (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
                settle()
            }
            printScreen(activity)
            writePng(activity, File(System.getProperty("png") ?: "target/screen.png"))
        }
    }

    /** Lets the database's background work and the main looper's messages run. */
    private fun settle() {
        // Each round sleeps 50 ms so Room's threads can post their results, then idle runs what
        // they posted; 20 rounds make about one second.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun printScreen(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        printTexts(activity.window.decorView, "  ")
        // The dialog's views are not under the activity's decorView, so they are walked
        // separately.
        topDialog()?.let { dialog ->
            println("== dialog on top")
            printTexts(dialog.window!!.decorView, "  ")
        }
    }

    /**
     * Only the latest dialog counts, and only while it still shows, so a dismissed agreement is
     * neither printed nor drawn.
     */
    private fun topDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun printTexts(view: View, indent: String) {
        // Returning here also skips every child of a hidden view.
        if (view.visibility != View.VISIBLE) return
        // Robolectric's WebView draws nothing, so the shadow's last loaded URL is printed in its
        // place.
        if (view is WebView) {
            println("$indent${view.javaClass.simpleName} ${view.resources.getResourceEntryName(view.id)}: loaded ${shadowOf(view).lastLoadedUrl}")
        } else if (view is TextView && view.text.isNotBlank()) {
            val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else ""
            println("$indent${view.javaClass.simpleName} $id: ${view.text}")
        } else if (view.contentDescription?.isNotBlank() == true) {
            println("$indent${view.javaClass.simpleName}: [${view.contentDescription}]")
        }
        // Children keep the same indent, so the printout is a flat list.
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it), indent) }
    }

    private fun writePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        // createBitmap rejects a zero width or height, which a window that was never laid out
        // would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        topDialog()?.window?.decorView?.let { dialogView ->
            canvas.drawColor(0x99000000.toInt())
            canvas.save()
            // Centres the dialog: with a 1080-wide root and a 900-wide dialog, it is shifted right
            // by 90.
            canvas.translate((root.width - dialogView.width) / 2f, (root.height - dialogView.height) / 2f)
            dialogView.draw(canvas)
            canvas.restore()
        }
        // absoluteFile gives a bare name such as screen.png a parent directory to create.
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== window written to ${file.absolutePath}")
    }
}

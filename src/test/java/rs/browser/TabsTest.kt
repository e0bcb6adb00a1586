/*
 * A Robolectric test of the tabs screen. It stores two websites, gives only the second one a
 * preview file and opens the main screen. It then checks the tab counter, the order of the cards,
 * which card shows a still preview and which a live page, and that a reused card switches between
 * the two. Finally, a tap on a card opens that website in the browser.
 */
package rs.browser

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rs.browser.data.WebsiteRoom
import rs.browser.ui.main.MainActivity
import rs.browser.ui.main.browser.webview.BrowserWebView

@RunWith(RobolectricTestRunner::class)
class TabsTest {

    @Test
    fun listsTheStoredWebsitesWithTheirPreviewsAndATapOpensOne() {
        acceptAgreement()
        val (first, second) = storeWebsites(
            WebsiteRoom(name = "First", url = "https://first.example/"),
            WebsiteRoom(name = "Second", url = "https://second.example/")
        )
        val previews = File(App.instance.getExternalFilesDir(null), "previews").apply { mkdirs() }
        // A 4×4 JPEG is stored as the second website's large preview. The first website has no
        // preview.
        File(previews, "${second}_large.jpeg").outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it)
        }
        val activity = launchMain().get()
        // The counter shows the number of stored websites.
        waitUntil { activity.findViewById<TextView>(R.id.count_tabs).text == "2" }
        activity.findViewById<View>(R.id.count_tabs).performClick()
        settle(50)
        assertEquals(R.id.tabsFragment, activity.destination())

        val recycler = activity.findViewById<RecyclerView>(R.id.tabs_recycler)
        waitUntil { recycler.adapter!!.itemCount == 2 }
        recycler.layoutAt(320, 2000)
        val titles = (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.tab_title).text.toString() }
        // The newest website comes first.
        assertEquals(listOf("Second", "First"), titles)
        val secondCard = recycler.getChildAt(0)
        assertEquals(View.VISIBLE, secondCard.findViewById<ImageView>(R.id.preview).visibility)
        // A card with a preview hides its web view. A card without one loads its URL in the web
        // view.
        assertEquals(View.GONE, secondCard.findViewById<View>(R.id.tab_web_view).visibility)
        assertEquals("https://first.example/", shadowOf(recycler.getChildAt(1).findViewById<android.webkit.WebView>(R.id.tab_web_view)).lastLoadedUrl)
        // The card that showed a preview, bound again to the tab without one, shows the page.
        recycler.adapter!!.bindViewHolder(recycler.getChildViewHolder(secondCard), 1)
        assertEquals(View.GONE, secondCard.findViewById<ImageView>(R.id.preview).visibility)
        assertEquals(View.VISIBLE, secondCard.findViewById<View>(R.id.tab_web_view).visibility)
        recycler.adapter!!.bindViewHolder(recycler.getChildViewHolder(secondCard), 0)

        secondCard.performClick()
        settle(50)
        assertEquals(R.id.browserFragment, activity.destination())
        val webView = activity.findViewById<BrowserWebView>(R.id.web_view)
        waitUntil { shadowOf(webView).lastLoadedUrl == "https://second.example/" }
        // Ids are given in insertion order, one apart.
        assertEquals(first + 1, second)
    }
}

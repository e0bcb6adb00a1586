/*
 * Drives the browser screen of MainActivity under Robolectric. It checks which stored website
 * opens first, how the web view client treats links inside and outside the whitelist, and how back
 * walks the page history and then leaves for the tabs screen. It also checks what a view intent
 * opens and how the toolbar, fullscreen and zoom follow the shared preferences. Most tests start
 * from openFirstWebsite, which stores two websites and waits until the first one is loaded and the
 * tab counter reads 2.
 */
package rs.browser

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rs.browser.data.WebsiteRoom
import rs.browser.ui.main.MainActivity
import rs.browser.ui.main.browser.BrowserViewModel
import rs.browser.ui.main.browser.webview.BrowserWebView
import rs.browser.ui.settings.settings.Settings

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    /**
     * This is a minimal request: gesture, method and headers are fixed, so only url, mainFrame and
     * redirect vary between calls.
     */
    private fun request(url: String, redirect: Boolean = false, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = redirect
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun MainActivity.webView() = findViewById<BrowserWebView>(R.id.web_view)

    private fun openFirstWebsite(): MainActivity {
        acceptAgreement()
        storeWebsites(WebsiteRoom(name = "First", url = "https://first.example/"), WebsiteRoom(url = "https://second.example/"))
        val activity = launchMain().get()
        // Loading is not immediate, so both the loaded URL and the counter are polled rather than
        // asserted at once.
        waitUntil {
            shadowOf(activity.webView()).lastLoadedUrl == "https://first.example/" &&
                activity.findViewById<TextView>(R.id.count_tabs).text == "2"
        }
        return activity
    }

    @Test
    fun opensTheFirstStoredWebsiteWithItsNameAndTheTabCount() {
        val activity = openFirstWebsite()
        assertEquals("First", activity.findViewById<EditText>(R.id.location_view).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_refresh).visibility)
        activity.findViewById<View>(R.id.btn_refresh).performClick()
        assertEquals(1, shadowOf(activity.webView()).reloadInvocations)
    }

    @Test
    fun showsTheDefaultWebsiteWhenNoneIsStored() {
        acceptAgreement()
        val activity = launchMain().get()
        waitUntil { activity.findViewById<EditText>(R.id.location_view).text.toString() == "RS Browser" }
        assertEquals("0", activity.findViewById<TextView>(R.id.count_tabs).text.toString())
    }

    @Test
    fun aLinkOutsideTheWhitelistShowsTheErrorPage() {
        val activity = openFirstWebsite()
        val webView = activity.webView()
        val client = shadowOf(webView).webViewClient
        // True means the client took over the navigation: it loads the error page asset instead of
        // the link.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://elsewhere.example/page")))
        assertEquals("file:///android_asset/errorpage.html", shadowOf(webView).lastLoadedUrl)
        // Only once the error page is committed does the client inject the message by calling the
        // page's replace function, which the asset must define along with its error_link and
        // error_message elements.
        client.onPageCommitVisible(webView, "file:///android_asset/errorpage.html")
        assertEquals("replace('error_message', \"Access to this page is not allowed\")", shadowOf(webView).lastEvaluatedJavascript)
        val page = App.instance.assets.open("errorpage.html").bufferedReader().readText()
        assertTrue(page.contains("function replace(id, text)") && page.contains("error_link") && page.contains("error_message"))
    }

    @Test
    fun pagesInsideTheWhitelistJoinTheHistoryAndBackWalksItThenOpensTheTabs() {
        val activity = openFirstWebsite()
        val webView = activity.webView()
        val client = shadowOf(webView).webViewClient
        // False lets the WebView load the page: second.example is another stored website and
        // sub.first.example is a subdomain of the first, so both are inside the whitelist.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://second.example/a")))
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://sub.first.example/b")))
        // The same page twice stays one entry; a broken image is no page.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.first.example/c")))
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://www.first.example/c")))
        client.onReceivedHttpError(webView, request("https://first.example/logo.png", mainFrame = false), WebResourceResponse("image/png", null, 404, "Not Found", null, null))
        // The history holds the three allowed pages in load order; the repeated c page appears
        // once, and the first website's start URL is not among them.
        assertEquals(listOf("https://second.example/a", "https://sub.first.example/b", "https://www.first.example/c"), webView.getWebsiteHistory()!!.history.map { it.url })
        // Each back press loads the previous history entry; after the last entry, back loads the
        // website's start URL, and one more press leaves for the tabs screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("https://sub.first.example/b", shadowOf(webView).lastLoadedUrl)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("https://second.example/a", shadowOf(webView).lastLoadedUrl)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("https://first.example/", shadowOf(webView).lastLoadedUrl)
        activity.onBackPressedDispatcher.onBackPressed()
        settle(50)
        assertEquals(R.id.tabsFragment, activity.destination())
        // A setting changed while the tabs are on show does not reach the browser screen.
        val shown = ShadowToast.shownToastCount()
        // No toolbar hint toast may appear, which shows that the browser screen's preference
        // listener is inactive while the tabs screen is showing.
        prefs.edit().putBoolean(Settings.ToolbarInvisible.key, true).commit()
        assertEquals(shown, ShadowToast.shownToastCount())
        activity.onBackPressedDispatcher.onBackPressed()
        settle(50)
        assertEquals(R.id.browserFragment, activity.destination())
    }

    @Test
    fun aRedirectFromTheBaseWebsiteIsStoredAndAllowedFromThenOn() {
        val activity = openFirstWebsite()
        val webView = activity.webView()
        val client = shadowOf(webView).webViewClient
        // A redirect away from the base website is let through even though its domain is outside
        // the whitelist.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://login.other.example/sso", redirect = true)))
        // The redirect's domain is stored without blocking, so a later plain request is retried
        // until the client lets it through.
        waitUntil { !client.shouldOverrideUrlLoading(webView, request("https://login.other.example/next")) }
    }

    @Test
    fun aViewIntentOpensItsLink() {
        acceptAgreement()
        storeWebsites(WebsiteRoom(name = "Shop", url = "https://shop.example/"))
        // A view intent for a link under a stored website opens that link itself rather than the
        // first website.
        val controller = launchMain(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/item/7")))
        val activity = controller.get()
        waitUntil { shadowOf(activity.webView()).lastLoadedUrl == "https://shop.example/item/7" }
        assertEquals("https://shop.example/item/7", activity.findViewById<EditText>(R.id.location_view).text.toString())
        // Once paused, the view model holds the state of the website opened from the intent under
        // id -2.
        controller.pause()
        val viewModel = ViewModelProvider(activity)[BrowserViewModel::class.java]
        assertNotNull(viewModel.getWebsiteState(-2L))
    }

    @Test
    fun screenModesFollowTheSettings() {
        prefs.edit().putBoolean(Settings.ToolbarInvisible.key, true).commit()
        val activity = openFirstWebsite()
        val toolbar = activity.findViewById<View>(R.id.toolbar_browser)
        assertEquals(View.GONE, toolbar.visibility)
        assertEquals(App.instance.getString(R.string.how_to_see_toolbar), ShadowToast.getTextOfLatestToast())

        val webView = activity.webView()
        val start = SystemClock.uptimeMillis()
        // A downward swipe from near the top edge, y from 10 to 600 over 40 ms, brings the hidden
        // toolbar back.
        webView.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        webView.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, 100f, 300f, 0))
        webView.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, 100f, 600f, 0))
        settle(50)
        assertEquals(View.VISIBLE, toolbar.visibility)

        // Outside fullscreen the toolbar is padded below the status bar; turning fullscreen on
        // clears that padding as soon as the preference is committed.
        assertTrue(toolbar.paddingTop > 0)
        prefs.edit().putBoolean(Settings.Fullscreen.key, true).commit()
        assertEquals(0, toolbar.paddingTop)

        // Zoom is on by default, and the web view settings follow the preference as soon as it is
        // committed.
        assertTrue(webView.settings.supportZoom())
        prefs.edit().putBoolean(Settings.Zoom.key, false).commit()
        assertFalse(webView.settings.supportZoom())
    }
}

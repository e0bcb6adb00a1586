/*
 * A WebView that browses inside one base website and keeps that site's history list, restoring
 * saved scroll and scale when it returns to an entry. Each navigation is checked against the view
 * model's allowed URLs. An allowed page is added to the history through a WebViewState.Regular,
 * and a blocked URL or a main-frame failure switches to a WebViewState.Error. The current state
 * object decides what the later commit and finish callbacks do. Callers must assign progressView,
 * navController and the event handler before setupView or any navigation, because those lateinit
 * fields are read there. Cookies are flushed when the lifecycle stops and on any HTTP 400.
 */
package rs.browser.ui.main.browser.webview

import android.content.Context
import android.content.SharedPreferences
import android.net.http.SslError
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.preference.PreferenceManager

import kotlinx.coroutines.CoroutineScope

import rs.browser.R
import rs.browser.data.Website
import rs.browser.data.WebsiteChild
import rs.browser.data.WebsiteModel
import rs.browser.ui.settings.settings.Settings
import rs.browser.utils.extensions.saveLargePreview

/**
 * Observes a lifecycle, attached through registerLifecycle, so that onStop can flush cookies.
 */
class BrowserWebView(private val ctx: Context, attrs: AttributeSet) : WebView(ctx, attrs),
    DefaultLifecycleObserver {

    lateinit var progressView: ProgressBar
    lateinit var navController: NavController
    lateinit var eventHandler: EventHandler
    /**
     * The site whose history list grows as pages open; getLastInHistory falls back to it when that
     * list is empty.
     */
    private var baseWebSite: WebsiteModel? = null
    internal var sharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx)
    internal var webViewViewModel: WebViewViewModel = WebViewViewModel()

    /**
     * Holds the latest scale reported through onScaleChanged.
     */
    internal var viewScale = 1.0f
    /**
     * The current load phase; the client callbacks replace it, and the Restore and Error variants
     * are read on page commit and finish.
     */
    private var state: WebViewState = WebViewState.Regular(null, this)
    private var cookieManager: CookieManager? = null
    private var scope: CoroutineScope? = null
    private var firstLoad = true

    /**
     * There are three cases. In the error state the last history URL is loaded again instead of
     * reloading the error page. After a 400 the cookies are only flushed, with no reload.
     * Otherwise the entry's saved state is cleared before a normal reload, so a later
     * setAndLoadBaseWebsite loads the URL rather than restoring stale scroll and scale.
     */
    override fun reload() {
        when {
            state is WebViewState.Error -> {
                loadUrl(getLastInHistory()?.url ?: "https://www.start.example/")
            }
            state is WebViewState.Error400 -> {
                WebViewState.Error400.flushCookies(cookieManager)
            }
            else -> {
                getLastInHistory()?.state = null
                super.reload()
            }
        }
    }

    /**
     * From an error, the current last entry is reloaded and the site's mobile and JS modes are
     * reapplied, with no entry popped. Otherwise one entry is popped: for history [A, B], B is
     * removed and A loads. If only [A] remains, the pop leaves the base site. If the history is
     * empty, control returns to the tabs screen.
     */
    override fun goBack() {

        if (state is WebViewState.Error) {
            loadAndRestore(getLastInHistory())
            webViewViewModel.setMobileMode(baseWebSite?.isMobile ?: true, this)
            webViewViewModel.setJsMode(baseWebSite?.jsEnabled ?: true, this)
            return
        }

        val list = baseWebSite?.history
        if (list != null && list.isNotEmpty()) {
            list.removeLast()
        } else {
            eventHandler.onBackToTabsFragment(navController)
            return
        }

        loadAndRestore(getLastInHistory())

    }

    override fun onStop(owner: LifecycleOwner) {
        WebViewState.Error400.flushCookies(cookieManager)
        super.onStop(owner)
    }

    internal fun setAllowedUrlList(newUrlList: MutableSet<String>) {
        webViewViewModel.allowedUrlList = newUrlList
    }

    internal fun setAndLoadBaseWebsite(website: WebsiteModel) {

        baseWebSite = website

        // A URL that is not allowed shows the error page, and the site's modes and history are not
        // touched.
        if (webViewViewModel.checkUrl(website.url)) {

            Log.d(TAG, "setAndLoadBaseWebsite: ${website.url}")

            webViewViewModel.setMobileMode(website.isMobile, this)
            webViewViewModel.setJsMode(website.jsEnabled, this)

            Log.d(TAG, "setAndLoadBaseWebsite: basewebsite $baseWebSite")

            // A saved state on the current entry means it was visited before, so it is restored
            // instead of loaded fresh.
            getLastInHistory()?.state?.let {
                Log.d(TAG, "setAndLoadBaseWebsite: state not null $it")
                loadAndRestore(getLastInHistory())
                return
            }

            loadUrl(getLastInHistory()?.url ?: "https://www.start.example/")

        } else {
            showError(website.url)
        }
    }

    /**
     * Returns the newest history entry, or the base site itself when the history is empty or
     * absent. For example, [A, B] gives B and [] gives the base model.
     */
    private fun getLastInHistory(): Website? {
        return if (baseWebSite?.history?.isNotEmpty() == true) {
            baseWebSite!!.history.last()
        } else {
            baseWebSite
        }
    }

    /**
     * Restore is set before loadUrl so that onPageCommitVisible and onPageFinished apply that
     * entry's saved scale and scroll.
     */
    private fun loadAndRestore(
        last: Website?
    ) {
        state = WebViewState.Restore(this, last)

        Log.d(TAG, "loadAndRestore: ${last?.url}")

        eventHandler.onSetTitle(last?.name)
        loadUrl(last?.url ?: "https://www.start.example/")
    }

    /**
     * The touch listener returns the detector's result, so a gesture the swipe detector consumes
     * is not passed on to the WebView.
     */
    internal fun setWebViewEventHandler(newEventHandler: EventHandler) {
        val swipeDetector = GestureDetector(ctx, WebViewSwipeListener(newEventHandler))
        setOnTouchListener { _, motionEvent -> swipeDetector.onTouchEvent(motionEvent) }
        eventHandler = newEventHandler
    }

    /**
     * Needs progressView to be set first, since the chrome client is built from it.
     * LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, before it goes to the
     * network.
     */
    internal fun setupView() {
        webViewClient = createWebViewClient()
        //cookieManager
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(this, true)
        this.cookieManager = cookieManager

        //zoom
        setZoomAvailable(sharedPref.getBoolean(Settings.Zoom.key, true))

        //cache
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webChromeClient = BrowserWebViewChromeClient(progressView, getTitleChangeHandler())
    }

    private fun getTitleChangeHandler(): TitleChangeHandler {
        return object : TitleChangeHandler {
            override fun onReceivedChange(view: WebView, title: String?) {
                Log.d(TAG, "onReceivedChange: $state title: $title")
                // Titles that arrive while an error page is shown are ignored, so they are never
                // stored on a history entry.
                if (state is WebViewState.Error) return

                getLastInHistory()?.let { website ->
                    website.name.let {
                        // Only an empty stored name is replaced by the page title, and only a
                        // WebsiteModel is written to the database.
                        if (it.isEmpty()) {
                            if (title != null) {
                                eventHandler.onSetTitle(title)
                                (website as? WebsiteModel)?.let { model ->
                                    model.name = title
                                    eventHandler.updateWebsiteTitleInDB(model)
                                }
                            } else {
                                // With no title, the current URL is shown, or an empty string if
                                // that is null.
                                eventHandler.onSetTitle(url ?: "")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the current entry's state first, so the returned snapshot includes the page being
     * viewed. Returns null when no base site is set.
     */
    internal fun getWebsiteHistory(): WebsiteHistory? {
        baseWebSite?.let {
            saveLastWebsiteState()
            return WebsiteHistory(it.state, it.history).also { websiteHistory ->
                Log.d(TAG, "getWebsiteHistory: $websiteHistory")
            }
        }
        return null
    }

    private fun createWebViewClient() = object : WebViewClient() {


        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {

            // Redirects always continue in the WebView (false); handleRedirect only adjusts the
            // history and the allowed list.
            if (request?.isRedirect == true) {
                Log.d(TAG, "shouldOverrideUrlLoading: request is redirect ${request.url}")
                handleRedirect(request.url.toString())
                return false
            }

            // A null request turns into the string "null" here, and that string is what checkUrl
            // receives.
            val shouldOverrideUrlLoading = !webViewViewModel.checkUrl(request?.url.toString())

            // The return value is inverted: true cancels the blocked load while the error page is
            // shown, and false lets an allowed page load after it is recorded.
            state = if (!shouldOverrideUrlLoading) {
                startLoadRegularPage(request?.url.toString())
            } else {
                // handle cancel or reject request
                showError(request?.url.toString())
            }


            Log.d(TAG, "shouldOverrideUrlLoading state finish: $state")

            return shouldOverrideUrlLoading
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            Log.d(TAG, "onPageCommitVisible: $state")
            (state as? WebViewState.Restore)?.restoreScale() ?: (state as? WebViewState.Error)?.finishLoadError(this@BrowserWebView, baseWebSite)
            super.onPageCommitVisible(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            Log.d(TAG, "onPageFinished: $state")
            (state as? WebViewState.Restore)?.restoreScroll()
            firstLoad = false
            view?.let {
                it.saveLargePreview(baseWebSite?.id ?: -1L)
            }
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {

            Log.d(TAG, "onReceivedError: ${error?.description}")

            // Only main-frame errors with a non-blank description replace the page; subresource
            // failures are only logged.
            if (request?.isForMainFrame == true && error != null && !error.description.isNullOrBlank()) {
                view?.stopLoading()
                state = showError(request.url.toString(),  error.description.toString())
            }
            super.onReceivedError(view, request, error)

        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {

            Log.d(TAG, "onReceivedHttpError: ")

            // A 400 from any frame, including subresources, flushes cookies. Only main-frame
            // failures replace the page with an error; other subresource failures leave the
            // state and history as they are.
            state = if (errorResponse?.statusCode == 400) {
                handle400ErrorCode()
            } else if (request?.isForMainFrame == true) {
                view?.stopLoading()
                showError(request.url.toString(),  errorResponse?.reasonPhrase.toString())
            } else {
                state
            }

            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            Log.d(TAG, "onReceivedSslError: ")
            // The SSL load is cancelled, and the state is left unchanged.
            handler?.cancel()
            super.onReceivedSslError(view, handler, error)
        }


        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            viewScale = newScale
        }

        // Runs for every resource and rewrites the viewport meta tag. Desktop mode uses a width of
        // 1024px, so with a clientWidth of 412 the initial scale is 412/1024, about 0.40. A mobile
        // site, or no base site at all, uses 400px, giving 412/400 = 1.03.
        override fun onLoadResource(view: WebView?, url: String?) {

            if (baseWebSite?.isMobile == false) {
                view?.evaluateJavascript("document.querySelector('meta[name=\"viewport\"]').setAttribute('content', 'width=1024px, initial-scale=' + (document.documentElement.clientWidth / 1024));", null)

            } else {
                view?.evaluateJavascript("document.querySelector('meta[name=\"viewport\"]').setAttribute('content', 'width=400px, initial-scale=' + (document.documentElement.clientWidth / 400));", null)
            }

            super.onLoadResource(view, url)
        }
    }

    private fun handle400ErrorCode(): WebViewState {
        Log.d(TAG, "onReceivedHttpError: 400 error")
        WebViewState.Error400.flushCookies(cookieManager)
        return WebViewState.Error400
    }

    /**
     * Starts loading the error page and returns the new state; the caller decides whether to
     * assign it.
     */
    private fun showError(errUrl: String, message: String = context.getString(R.string.error_access_denied)) : WebViewState.Error {
        Log.d(TAG, "shouldOverrideUrlLoading: request is error $errUrl")
        val newState = WebViewState.Error(errUrl, message)
        newState.startLoadError(this)
        return newState
    }

    /**
     * The outgoing entry's state must be saved before the new URL joins the history, because after
     * that getLastInHistory points at the new entry.
     */
    private fun startLoadRegularPage(url: String): WebViewState {
        saveLastWebsiteState()
        val newState = WebViewState.Regular(url, this)
        newState.addWebsiteToHistory(baseWebSite, webViewViewModel)
        return newState
    }

    private fun handleRedirect(url: String) {
        Log.d(TAG, "handleRedirect: ")
        // A redirect from the base model is handed to the event handler. A redirect from a child
        // entry removes that entry and temporarily allows the target URL.
        when (val website = getLastInHistory()) {
            is WebsiteModel -> {
                eventHandler.onBaseWebsiteRedirect(website, url)
            }
            is WebsiteChild -> {
                baseWebSite?.history?.let { list ->
                    if (list.isNotEmpty()) {
                        list.removeLast()
                    }
                }
                webViewViewModel.addTemporaryAvailableWebsite(url)
            }
            null -> {}
        }

    }

    private fun saveLastWebsiteState() {
        // Stores the view model's snapshot of this view on whichever entry is currently last.
        getLastInHistory()?.state =  webViewViewModel.getWebSiteState(this)
        scope = null
        Log.d(TAG, "savePreviousWebsiteState: ${getLastInHistory()?.state}")
    }

    /**
     * The view parameter lets the settings be applied to another BrowserWebView; by default they
     * apply to this one.
     */
    internal fun setZoomAvailable(zoomEnabled: Boolean, view: BrowserWebView = this) {
        view.settings.apply {
            setSupportZoom(zoomEnabled)
            builtInZoomControls = zoomEnabled
            displayZoomControls = !zoomEnabled
        }

        view.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        // The scrollbars fade only while zoom is disabled.
        view.isScrollbarFadingEnabled = !zoomEnabled
    }

    internal fun registerLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    companion object {
        const val URL_LENGTH: Int = 30
        const val TAG: String = "BrowserWebView"
    }
}

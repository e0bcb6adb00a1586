/*
 * Applies JavaScript and mobile or desktop settings to a BrowserWebView, holds the allowed domains
 * used by checkUrl, and appends visited pages with their scroll and scale to a base website's
 * history.
 */
package rs.browser.ui.main.browser.webview

import android.util.Log

import rs.browser.data.WebsiteChild
import rs.browser.data.WebsiteModel
import rs.browser.utils.extensions.getDomainFromLink

const val TAG = "WebViewViewModel"

class WebViewViewModel {
    /**
     * addTemporaryAvailableWebsite adds to this set, so a repeated domain is kept once.
     */
    var allowedUrlList = mutableSetOf<String>()

    fun setJsMode(
        jsEnabled: Boolean = true,
        view: BrowserWebView,
        toReload: Boolean = false
    ) {
        with(view.settings) {
            javaScriptEnabled = jsEnabled
            javaScriptCanOpenWindowsAutomatically = true
        }
        if (toReload) {
            view.reload()
        }
    }

    fun setMobileMode(enabled: Boolean, view: BrowserWebView, toReload: Boolean = false) {
        with(view.settings) {
            // Mobile mode turns off the wide viewport and overview mode and sends a mobile agent,
            // while desktop mode does the reverse.
            useWideViewPort = !enabled
            loadWithOverviewMode = !enabled
            userAgentString =
                if (enabled) "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/105.0.5195.79 Mobile Safari/537.36"
                else "Mozilla/5.0 (Windows NT 10.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/105.0.0.0 Safari/537.36"
        }
        if (toReload) {
            view.reload()
        }
    }

    fun checkUrl(url: String): Boolean {
        val authority = url
            .substringAfter("://")
            .substringBefore("/")
            .substringBefore("?")
            .substringBefore("#")
        val host = authority
            .substringAfterLast("@")
            .substringBefore(":")
            .lowercase()
        Log.d(TAG, "checkUrl: ${allowedUrlList}")
        return allowedUrlList.any {
            val allowed = it.lowercase()
            allowed.isNotEmpty() && (host == allowed || host.endsWith(".$allowed"))
        }
    }

    fun addTemporaryAvailableWebsite(url: String) {
        allowedUrlList.add(url.getDomainFromLink())
    }

    fun addToChildHistory(baseWebSite: WebsiteModel, childWebsite: WebsiteChild, view: BrowserWebView) : WebsiteModel {
        if (baseWebSite.history.isNotEmpty() && baseWebSite.history.last().url.replace("www.", "") == childWebsite.url.replace("www.", "")) {
            baseWebSite.history.removeLast()
        }
        saveWebsiteState(baseWebSite, childWebsite, view)
        Log.d(BrowserWebView.TAG, "addToHistory: ${baseWebSite.history}")
        return baseWebSite
    }

    private fun saveWebsiteState(baseWebSite: WebsiteModel, childWebsite: WebsiteChild, view: BrowserWebView) {
        childWebsite.state = getWebSiteState(view)
        baseWebSite.history.addLast(childWebsite)
    }

    fun getWebSiteState(view: BrowserWebView): BrowsingState {
        return BrowsingState(
            scrollX = view.scrollX,
            scrollY = view.scrollY,
            scale = view.viewScale
        )
    }
}

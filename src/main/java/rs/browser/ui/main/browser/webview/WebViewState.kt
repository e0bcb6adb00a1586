/*
 * Models the browser webview's situation as a closed set of states, each carrying its own actions.
 * Regular records a visited url into a base website's history through WebViewViewModel. Restore
 * reapplies a saved scale or scroll. Error loads the bundled error page and later fills it by
 * JavaScript, so startLoadError comes before finishLoadError. Error400 clears every cookie.
 */
package rs.browser.ui.main.browser.webview

import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebView

import org.json.JSONObject

import rs.browser.data.Website
import rs.browser.data.WebsiteChild
import rs.browser.data.WebsiteModel

sealed class WebViewState {

    class Regular(
        val url: String?,
        val view: BrowserWebView
    ) : WebViewState() {

        /** Добавление сайтов в историю */
        fun addWebsiteToHistory(baseWebSite: WebsiteModel?, vm: WebViewViewModel): WebsiteModel? {
            return if (baseWebSite != null && url != null) {
                if (baseWebSite.url != url.replace("www.", "")) {
                    vm.addToChildHistory(baseWebSite, createNewWebsiteChild(url, baseWebSite), view)
                } else {
                    baseWebSite
                }
            } else {
                baseWebSite
            }
        }

        private fun createNewWebsiteChild(url: String, baseWebSite: WebsiteModel) : WebsiteChild {
            // The child starts with a default BrowsingState, which addToChildHistory replaces with
            // the view's current scroll and scale.
            return WebsiteChild(
                baseWebSite.id,
                url,
                BrowsingState()
            )
        }
    }

    class Restore(
        val view: WebView,
        val lastWebsite: Website?
    ) : WebViewState() {

        fun restoreScale() {
            // Saved scale times 100 gives the percent value passed to setInitialScale, so 1.5
            // becomes 150. Exactly 100 restores scroll instead, any other value only sets the
            // scale, and a missing state does nothing.
            val scale = lastWebsite?.state?.scale?.times(100)
            scale?.let {
                when (it) {
                    100f -> restoreScroll()
                    else -> view.setInitialScale(it.toInt())
                }
            }
        }

        /**
         * Восстановление прокрутки по сохранённому состоянию сайта
         */
        fun restoreScroll() {
            val scrollX = lastWebsite?.state?.scrollX ?: 0
            val scrollY = lastWebsite?.state?.scrollY ?: 0
            Log.d(BrowserWebView.TAG, "restoreScrollState: ${lastWebsite?.url}")
            Log.d(BrowserWebView.TAG, "restoreScrollState: x: $scrollX y: $scrollY")
            view.scrollTo(scrollX, scrollY)
        }
    }

    /**
     * Ошибки сайта
     */
    class Error(
        val errorUrl: String,
        val message: String
    ) : WebViewState() {

        fun startLoadError(view: WebView) {
            Log.d(BrowserWebView.TAG, "startLoadError: $errorUrl $message")
            with(view) {
                settings.apply {
                    useWideViewPort = false
                    loadWithOverviewMode = true
                    userAgentString =
                        "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/105.0.5195.79 Mobile Safari/537.36"
                }
                loadUrl("file:///android_asset/errorpage.html")
            }
        }

        fun finishLoadError(view: WebView, baseWebsite: WebsiteModel?) {
            Log.d(BrowserWebView.TAG, "finishLoadError: url: $errorUrl, error: $message")
            with(view) {
                settings.javaScriptEnabled = true

                // quote turns the text into one JS string argument with quotes escaped. The link
                // is cut to URL_LENGTH characters.
                evaluateJavascript("replace('error_link', ${JSONObject.quote(errorUrl.take(BrowserWebView.URL_LENGTH))})", null)
                evaluateJavascript("replace('error_message', ${JSONObject.quote(message)})", null)

                // JavaScript is switched on only long enough to call the page's replace function.
                // It then stays on only if the base website has history and jsEnabled is set, and
                // a null base turns it off.
                settings.javaScriptEnabled = baseWebsite?.history?.isNotEmpty() == true && baseWebsite.jsEnabled
            }
        }
    }

    object Error400 : WebViewState() {

        fun flushCookies(cookieManager: CookieManager?) {
            cookieManager?.apply {
                // With a null callback nothing waits on the removal, and flush then persists the
                // cleared store.
                removeAllCookies(null)
                flush()
            }
        }
    }

}

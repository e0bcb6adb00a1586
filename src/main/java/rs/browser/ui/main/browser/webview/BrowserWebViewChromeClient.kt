/*
 * Relays WebView callbacks to the browser UI. It logs console messages, passes titles to the
 * handler when a view is present, and drives the progress bar: the bar is shown with the current
 * value below 100 and hidden at 100.
 */
package rs.browser.ui.main.browser.webview

import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

class BrowserWebViewChromeClient(
    private val progressView: ProgressBar,
    private val onTitleChangeHandler: TitleChangeHandler
) : WebChromeClient()  {

    companion object {
        const val COMPLETE = 100
        /**
         * LOADING covers 0 through 99 inclusive, so any value outside 0..100 falls through the
         * when and leaves the bar unchanged.
         */
        val LOADING = 0..99
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        Log.d(TAG, "onConsoleMessage: ${consoleMessage?.message()}")
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // A null view drops the title, so the handler always receives a non-null WebView.
        view?: return
        onTitleChangeHandler.onReceivedChange(view, title)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {

        when(newProgress) {
            in LOADING -> {
                progressView.apply {
                    visibility = View.VISIBLE
                    progress = newProgress
                }
            }
            COMPLETE -> {
                progressView.apply {
                    visibility = View.GONE
                }
            }
        }

        super.onProgressChanged(view, newProgress)
    }

}

/*
 * Shows saved websites as fixed-size cards, each showing either a stored JPEG preview or, when
 * none exists, a live web view loading the page. The fragment sets a click listener, then the
 * recycler attaches and supplies the context used to inflate and size cards. updateItems diffs the
 * old list against a new one and swaps it in. Binding either shows the preview or calls
 * setupWebView, which works on the web view last stored in the shared webView field.
 */
package rs.browser.ui.main.tabs

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import rs.browser.R
import rs.browser.data.WebsiteModel
import rs.browser.utils.extensions.dpToPixels
import rs.browser.utils.extensions.saveToJpegFile

/**
 * Card height over width; a card 477 px wide is 653 px tall after truncation.
 */
const val SIZE_RATIO = 1.369

private const val TAG = "TabsAdapter"

class TabsAdapter : RecyclerView.Adapter<TabsAdapter.TabViewHolder>() {
    private var items: List<WebsiteModel> = emptyList()
    /**
     * Set in onAttachedToRecyclerView, so creating or binding a holder before the adapter is
     * attached would throw.
     */
    private lateinit var context: Context
    private lateinit var listener: TabsClickListener
    /**
     * Holds the web view of the card bound most recently; setupWebView reads it, so it must be
     * assigned before that call.
     */
    private lateinit var webView : WebView

    /**
     * The diff is computed against the old list before items is replaced and dispatched after, so
     * the notified positions match the list the adapter now reports.
     */
    fun updateItems(newList: List<WebsiteModel>) {
        val diffUtil = TabsDiffUtilCallBack(
            old = this.items,
            new = newList
        )
        val diffResult = DiffUtil.calculateDiff(diffUtil)
        items = newList
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.list_item_tab, parent, false)
        val paddingInPixels = context.dpToPixels(8)
        // Half the parent width minus three paddings gives two cards per row; with a 1080 px
        // parent and 21 px padding, 540 - 63 = 477 px.
        val width = parent.width / 2 - (paddingInPixels * 3)
        val height = (width * SIZE_RATIO).toInt()
        Log.d(TAG, "onCreateViewHolder: height $height")
        val layoutParams = LinearLayout.LayoutParams(width, height)
        layoutParams.setMargins(paddingInPixels, paddingInPixels, paddingInPixels, paddingInPixels)
        root.layoutParams = layoutParams

        return TabViewHolder(root)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val currentItem = items[position]
        // A blank or missing name falls back to the URL.
        val name = if (!currentItem.name.isNullOrBlank()) currentItem.name else currentItem.url
        holder.itemView.findViewById<TextView>(R.id.tab_title).text = name
        webView = holder.itemView.findViewById(R.id.tab_web_view)
        val previewImg = holder.itemView.findViewById<ImageView>(R.id.preview)

        val previewFolder = File("${context.applicationContext.getExternalFilesDir(null)}/previews")
        val previewFileSmall = File(previewFolder, "${currentItem.id}_small.jpeg")
        val previewFileLarge = File(previewFolder, "${currentItem.id}_large.jpeg")
        Log.d(TAG, "onBindViewHolder: small file exist ${previewFileSmall.exists()}")
        Log.d(TAG, "onBindViewHolder: large file exist ${previewFileLarge.exists()}")
        // The live web view is used only when neither preview file exists; otherwise the large
        // file is preferred over the small one.
        if(!(previewFileSmall.exists() || previewFileLarge.exists())) {
            // A recycled card may come from a tab with a preview.
            webView.visibility = View.VISIBLE
            previewImg.visibility = View.GONE
            setupWebView(currentItem)
        } else {
            webView.visibility = View.GONE
            previewImg.visibility = View.VISIBLE
            if (previewFileLarge.exists()) {
                previewImg.setImageBitmap(BitmapFactory.decodeFile(previewFileLarge.path))
            } else {
                previewImg.setImageBitmap(BitmapFactory.decodeFile(previewFileSmall.path))
            }
        }

        // A click throws if setClickListener was never called, since listener is lateinit.
        holder.itemView.setOnClickListener {
            listener.onTabClick(currentItem)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun setupWebView(currentItem: WebsiteModel) {
        webView.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Fills in a missing name from the page title, or an empty string when there is
                // none; the model object is changed in place.
                if (currentItem.name.isNullOrBlank()) currentItem.name = view?.title ?: ""
                super.onPageFinished(view, url)
                // A failure while saving is printed and ignored, so the card keeps showing the
                // live page.
                try {
                    view?.saveToJpegFile("${currentItem.id}_small")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onLoadResource(view: WebView?, url: String?) {
                // Runs on every resource load and resets the viewport to 400 px wide with a scale
                // of the page's client width over 400, so a 200 px client width gives 0.5.
                view?.evaluateJavascript("document.querySelector('meta[name=\"viewport\"]')" +
                        ".setAttribute('content', 'width=400px, initial-scale=' + " +
                        "(document.documentElement.clientWidth / 400));", null)
            }
        }
        webView.loadUrl(currentItem.url)
        webView.setOnClickListener {
            listener.onTabClick(currentItem)
        }
        // Touches on the preview are turned into clicks on this same web view
        webView.setOnTouchListener { view, _ ->
            view.performClick()
            return@setOnTouchListener true
        }
    }

    class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    fun setClickListener(newClickListener: TabsClickListener) {
        this.listener = newClickListener
    }
}

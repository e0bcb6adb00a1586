/*
 * Shows stored websites as RecyclerView rows with a name, a link, and delete and settings buttons.
 * Button taps are forwarded by website id to a WebsiteItemClickListener. The owner must call
 * setOnClickListener before any button is tapped and assigns items directly. The context used to
 * inflate rows comes from the RecyclerView when the adapter is attached.
 */
package rs.browser.ui.settings.websitelist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import rs.browser.R
import rs.browser.data.WebsiteModel
import rs.browser.utils.extensions.getDomainFromLink

class WebsitesAdapter : RecyclerView.Adapter<WebsitesAdapter.WebsiteViewHolder>() {
    /**
     * Assigned in onAttachedToRecyclerView and read by onCreateViewHolder, so rows can only be
     * created once the adapter is attached.
     */
    lateinit var context: Context
    /**
     * Must be set through setOnClickListener before a delete or settings button is tapped, or
     * reading it throws.
     */
    private lateinit var listener: WebsiteItemClickListener

    /**
     * Replacing this list sends no change notification, so the caller has to refresh the
     * RecyclerView itself.
     */
    var items: List<WebsiteModel> = listOf()


    class WebsiteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The black text colour is applied once, when the holder is created, not on each bind.
        val websiteName: TextView = itemView.findViewById<TextView>(R.id.tv_website_name).also {
            it.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
        }
        val websiteLink: TextView = itemView.findViewById<TextView>(R.id.tv_website_link).also {
            it.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
        }
        val deleteBtn: ImageButton = itemView.findViewById(R.id.delete_website)
        val settingsBtn: ImageButton = itemView.findViewById(R.id.website_settings)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WebsiteViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.list_item_website, parent, false)
        return WebsiteViewHolder(view)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(
        holder: WebsiteViewHolder,
        position: Int
    ) {
        val model = items[position]
        /* If user has no saved website name, insert domain of his website link into the text view */
        holder.websiteName.text = model.name.ifBlank {
            // ifBlank also treats a name made only of spaces as missing, so that row shows the
            // domain as well.
            model.url.getDomainFromLink()
        }
        holder.websiteLink.text = model.url

        // Each bind replaces the listeners with ones that capture this model's id, so a recycled
        // holder reports the row it currently shows.
        holder.deleteBtn.setOnClickListener {
            listener.onClickDelete(model.id)

        }

        holder.settingsBtn.setOnClickListener {
            listener.onClickSettings(model.id)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setOnClickListener(clickListener: WebsiteItemClickListener) {
        listener = clickListener
    }
}

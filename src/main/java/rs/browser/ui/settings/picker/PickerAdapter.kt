/*
 * Lists folders and JSON files, sends folder taps to the click listener, and keeps at most one
 * JSON row selected by its position. The context is taken when the adapter is attached to a
 * RecyclerView. clickListener and selectListener are lateinit, so both must be set before rows are
 * clicked. onBindViewHolder redraws each row's highlight from itemSelected.
 */
package rs.browser.ui.settings.picker

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import rs.browser.R
import rs.browser.ui.settings.picker.data.FileItem
import rs.browser.ui.settings.picker.data.FolderItem
import rs.browser.ui.settings.picker.data.JsonItem

class PickerAdapter : RecyclerView.Adapter<PickerAdapter.ItemViewHolder>() {

    private lateinit var context: Context
    private lateinit var clickListener: PickerClickListener
    lateinit var selectListener: SelectListener
    /**
     * -1 means no row is selected; otherwise it holds an index into items.
     */
    var itemSelected: Int = -1
    var items: List<FileItem> = emptyList()

    /**
     * itemSelected is not reset here, so after a new list arrives the same index stays highlighted
     * even if it now points to a different file.
     */
    fun updateItems(newList: List<FileItem>) {
        this.items = newList

        notifyDataSetChanged()
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemName: TextView = itemView.findViewById(R.id.tv_folder_name)
        val icon: ImageView = itemView.findViewById(R.id.folder_icon)
    }

    /**
     * clickListener is notified before the selection changes. For example, with row 2 selected,
     * tapping row 5 reports 2 to onItemUnSelected and selects 5, and tapping 5 again clears the
     * selection to -1. Only the tapped row is repainted here; the previously selected row is only
     * reported to selectListener.
     */
    private fun onJsonClick(currentItem: JsonItem, position: Int, holder: ItemViewHolder) {

        clickListener.onJsonSelect(currentItem, position)

        when {
            itemSelected == -1 -> {
                itemSelected = position
            }
            itemSelected != position && itemSelected >= 0 -> {
                selectListener.onItemUnSelected(itemSelected)
                itemSelected = position
            }
            itemSelected == position -> {
                itemSelected = -1
            }
        }

        Log.d("rs_browser_debug", "onJsonClick: item selected $itemSelected")

        holder.itemView.background = if (itemSelected == position)
            context.resources.getDrawable(R.drawable.bg_item_folder_selected)
        else
            context.resources.getDrawable(R.drawable.bg_white_rounded_5dp)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val item = LayoutInflater.from(context)
            .inflate(R.layout.list_item_folder_file, parent, false)

        return ItemViewHolder(item)

    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The click handler captures the position and item at bind time, so a tap acts on the row as
     * it was when it was bound.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val currentItem = items[position]

        //selected item
        if (position == itemSelected)
            holder.itemView.background =
                context.resources.getDrawable(R.drawable.bg_item_folder_selected)
        else //unselected item
            holder.itemView.background =
                context.resources.getDrawable(R.drawable.bg_white_rounded_5dp)

        holder.itemName.text = currentItem.name

        holder.itemView.setOnClickListener {
            if (currentItem is FolderItem)
                clickListener.onFolderClick(currentItem)
            else if (currentItem is JsonItem)
                onJsonClick(currentItem, position, holder)
        }

        if (currentItem is FolderItem) {
            holder.icon.setImageResource(R.drawable.ic_baseline_folder_open_24)
        }else if (currentItem is JsonItem) {
            holder.icon.setImageResource(R.drawable.ic_json)
        }

        // Rows whose path cannot be read get a grey icon tint. The else branch clears the tint
        // because holders are reused for other rows.
        if(!File(currentItem.path).canRead()) {
            Log.d("rs_browser_debug", "onBindViewHolder: ${File(currentItem.path).canWrite()}")
            holder.icon.setColorFilter(context.getColor(R.color.dark_grey_design))
        } else {
            holder.icon.clearColorFilter()
        }
    }

    /**
     * Captures the context that onCreateViewHolder and onBindViewHolder use for inflating views
     * and loading resources.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        context = recyclerView.context

        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Must be called before any row is tapped, or the lateinit clickListener is accessed
     * uninitialised.
     */
    fun setupClickListener(listener: PickerClickListener) {
        clickListener = listener
    }
}

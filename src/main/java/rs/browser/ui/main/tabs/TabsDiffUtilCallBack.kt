package rs.browser.ui.main.tabs

import androidx.recyclerview.widget.DiffUtil
import rs.browser.data.WebsiteModel

/**
 * Tabs are the same item when their ids match, and unchanged when every field matches.
 */
class TabsDiffUtilCallBack(
    private val old: List<WebsiteModel>,
    private val new: List<WebsiteModel>
) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        old[oldItemPosition].id == new[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        old[oldItemPosition] == new[newItemPosition]
}

/*
 * Feeds an expandable list with category headers and their setting rows. Groups come from
 * categoryList in order, and each group's children are looked up by category name in
 * categoryWithItemsList. Child rows show icon, title and message. For switch settings they also
 * show a switch whose state is read from the default shared preferences. Views are inflated fresh
 * on every call.
 */
package rs.browser.ui.settings.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.bitvale.switcher.SwitcherX
import rs.browser.R
import rs.browser.ui.settings.settings.data.SettingsItem
import rs.browser.ui.settings.settings.data.SwitchSetting

class SettingsListAdapter (val context: Context, private val categoryList: List<String>, private val categoryWithItemsList: Map<String, List<SettingsItem>>) : BaseExpandableListAdapter() {
    override fun getGroupCount(): Int {
        return categoryList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        val category = categoryList[groupPosition]
        // A category with no entry in the map has zero children, so the list shows only its
        // header.
        return categoryWithItemsList[category]?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): String {
        return categoryList[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val category = categoryList[groupPosition]
        // Returns the Int 0 instead of an item when the category is missing, so callers must check
        // the type.
        return categoryWithItemsList[category]?.get(childPosition) ?: 0
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are just positions: child ids repeat across groups, and group ids follow list order.
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // convertView is ignored, so each call inflates a new header view.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.list_item_preference_category_expanded, parent, false)
        val category = categoryList[groupPosition]
        val categoryTV = view.findViewById<TextView>(R.id.category_title)
        categoryTV.text = category

        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val categoryName = categoryList[groupPosition]
        // The !! holds in practice because getChildrenCount reports 0 for a missing category, so
        // no child views are requested for it.
        val categoryItems = categoryWithItemsList[categoryName]!!
        val item = categoryItems[childPosition]

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)

        // The last row of a group uses its own layout.
        val layoutToUse = if(isLastChild) R.layout.list_item_setting_last else R.layout.list_item_setting_regular

        val view = LayoutInflater.from(context)
            .inflate(layoutToUse, parent, false)

        val icon = view.findViewById<ImageView>(R.id.ic_setting)
        // An icon of 0 means none, and the layout's own image stays.
        if(item.icon != 0){
            icon.setImageResource(item.icon)
        }

        val title = view.findViewById<TextView>(R.id.setting_title)
        title.text = item.title

        val message = view.findViewById<TextView>(R.id.setting_message)
        // A blank message leaves the message view at its layout visibility.
        if(item.message.isNotBlank()){
            message.visibility = View.VISIBLE
            message.text = item.message
        }

        //set switch
        val switchCompat = view.findViewById<SwitcherX>(R.id.js_switchX)
        if(item is SwitchSetting){
            switchCompat.visibility = View.VISIBLE
            // Uses the item's own default when the key has never been stored, so the switch
            // matches what readers of that key would get.
            val isChecked = sharedPref.getBoolean(item.key, item.default)
            switchCompat.setChecked(isChecked, true)
            // On touch the switch is marked not clickable, and returning false leaves the event
            // unconsumed.
            switchCompat.setOnTouchListener { _, _ ->
                switchCompat.isClickable = false
                false
            }
        }
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}

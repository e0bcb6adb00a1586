/*
 * Callback reporting that the item at a list position was unselected.
 */
package rs.browser.ui.settings.picker

interface SelectListener {

    fun onItemUnSelected(position: Int)
}

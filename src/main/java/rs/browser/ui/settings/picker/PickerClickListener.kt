/*
 * Callbacks from the file picker list. Both have empty default bodies, so implementers override
 * only the events they need.
 */
package rs.browser.ui.settings.picker

import rs.browser.ui.settings.picker.data.FolderItem
import rs.browser.ui.settings.picker.data.JsonItem

interface PickerClickListener {
    fun onFolderClick(folder: FolderItem) {}
    fun onJsonSelect(json: JsonItem, position: Int) {}
}

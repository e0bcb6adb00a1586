/*
 * Same fields as FolderItem, but a JsonItem never equals a FolderItem, being another type.
 */
package rs.browser.ui.settings.picker.data

data class JsonItem(
    override val name: String,
    override val path: String
) : FileItem

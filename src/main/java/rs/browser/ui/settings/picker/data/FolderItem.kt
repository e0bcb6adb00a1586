/*
 * A FileItem holding a name and a path; items with equal fields compare equal.
 */
package rs.browser.ui.settings.picker.data

data class FolderItem(
    override val name: String,
    override val path: String
) : FileItem

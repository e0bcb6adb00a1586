/*
 * Describes a file-like entry by its name and path strings.
 */
package rs.browser.ui.settings.picker.data

interface FileItem {
    val name: String
    val path: String
}

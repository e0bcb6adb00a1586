/*
 * Two visibility states for the browser toolbar.
 */
package rs.browser.ui.main.browser

enum class ToolbarState{
    Visible, Invisible
}

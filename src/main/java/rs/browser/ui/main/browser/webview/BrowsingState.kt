package rs.browser.ui.main.browser.webview

/**
 * Каждый раз нужно обновлять состояние
 */

data class BrowsingState(
    var scrollX: Int = 0,
    var scrollY: Int = 0,
    var scale: Float = 1f
)

package rs.browser.data

/**
 * Only url has no default, so every construction must supply it.
 */
data class WebsiteRoom(
    val id: Long = 0,
    var isMobile: Boolean = true,
    var name: String = "",
    val url: String,
    var jsEnabled: Boolean = true,
    var hasTab: Boolean = true,
    var hasShortcut: Boolean = false
)

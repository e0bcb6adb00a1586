package rs.browser.utils

import rs.browser.data.WebsiteModel

/**
 * Shown when no website is stored yet.
 */
val DEFAULT_WEBSITE = WebsiteModel(id = -1L, name = "RS Browser", url = "https://www.browser-home.example/")

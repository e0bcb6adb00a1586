/*
 * Robolectric tests of the rules around settings and links. Exported websites and preferences must
 * come back from the written file. Unreadable files, missing files and a web page that is not
 * settings must each end in SettingsImportException, and saving to a missing folder must return an
 * Error result. The last test checks how links are reduced to hosts and how WebViewViewModel's
 * whitelist compares those hosts.
 */
package rs.browser

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rs.browser.data.WebsiteRoom
import rs.browser.exceptions.SettingsImportException
import rs.browser.ui.main.browser.webview.WebViewViewModel
import rs.browser.ui.settings.settings.Settings
import rs.browser.utils.JSONHelper
import rs.browser.utils.extensions.getDomainFromLink
import rs.browser.utils.extensions.toLink

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun exportThenImportGivesBackTheWebsitesAndSettings() {
        val websites = listOf(
            WebsiteRoom(name = "Shop", url = "https://shop.example/", isMobile = false, hasShortcut = true),
            WebsiteRoom(url = "https://news.example/", jsEnabled = false, hasTab = false)
        )
        // Written before the export so the import can be seen to restore them after the clear
        // below.
        prefs.edit().putBoolean(Settings.Fullscreen.key, true).putString(Settings.Password.key, "hashed").commit()
        val helper = JSONHelper(prefs)
        val folder = File(App.instance.cacheDir, "export").apply { mkdirs() }
        // The export is written as RSBrowser.json in the given folder, the name the import below
        // reads.
        val result = helper.saveSettingsToFile(helper.exportSettingsToJson(websites), folder.path)
        assertEquals(JSONHelper.SavingResult.Success, result)
        // On success, the message holds the string resource id as text.
        assertEquals(R.string.settings_exported_to, result.message.toInt())

        // Cleared so the asserted values can only come from the import.
        prefs.edit().clear().commit()
        // The import returns the website list and writes the stored preferences back.
        assertEquals(websites, helper.importSettingsFromFile(File(folder, "RSBrowser.json")))
        assertTrue(prefs.getBoolean(Settings.Fullscreen.key, false))
        assertEquals("hashed", prefs.getString(Settings.Password.key, null))
    }

    @Test
    fun unreadableSettingsAreRefused() {
        val helper = JSONHelper(prefs)
        val folder = File(App.instance.cacheDir, "bad").apply { mkdirs() }
        // Three refusals: text that is not JSON, settings without websites, and a website without
        // a URL.
        listOf("not json", "{\"settings\": {}}", "{\"websites\": [{\"name\": \"no url\"}]}").forEach { text ->
            val file = File(folder, "RSBrowser.json").apply { writeText(text) }
            try {
                helper.importSettingsFromFile(file)
                // An AssertionError is not a SettingsImportException, so it leaves the catch and
                // fails the test.
                throw AssertionError("accepted: $text")
            } catch (expected: SettingsImportException) {
            }
        }
        try {
            helper.importSettingsFromFile(File(folder, "missing.json"))
            throw AssertionError("accepted a missing file")
        } catch (expected: SettingsImportException) {
        }
        // A reachable HTTPS page whose body is HTML must be refused like a bad file.
        LocalHttpsServer("<html>not settings</html>").use { server ->
            try {
                helper.importSettingsFromUrl(server.url)
                throw AssertionError("accepted a page that is not settings")
            } catch (expected: SettingsImportException) {
            }
        }
        // Saving into a folder that does not exist returns Error instead of throwing.
        val error = helper.saveSettingsToFile(helper.exportSettingsToJson(emptyList()), File(folder, "absent").path)
        assertEquals(JSONHelper.SavingResult.Error, error)
    }

    @Test
    fun linksAreReducedToTheHostsThatTheWhitelistCompares() {
        // Scheme, www, port, path, query, fragment and user info are dropped, and the host is
        // lowercased. Other subdomains such as shop stay.
        assertEquals("example.com", "https://www.Example.com:8080/path?q=1#top".getDomainFromLink())
        assertEquals("shop.example.com", "http://user@shop.example.com/cart".getDomainFromLink())
        assertEquals("example.org", "example.org/news".getDomainFromLink())
        assertEquals("https://example.org", " example.org ".toLink())
        assertEquals("http://intranet.local/", "http://intranet.local/".toLink())

        // The whitelist holds the reduced host "example.com".
        val whitelist = WebViewViewModel().apply { allowedUrlList = mutableSetOf("https://www.example.com/".getDomainFromLink()) }
        assertTrue(whitelist.checkUrl("https://example.com/a"))
        assertTrue(whitelist.checkUrl("https://www.example.com/a"))
        // Subdomains of the allowed host pass even with user info, upper case or a port.
        assertTrue(whitelist.checkUrl("https://user@cdn.EXAMPLE.com:443/x"))
        // A match counts only at a label boundary: badexample.com is refused, and so is a host
        // that merely starts with example.com.
        assertFalse(whitelist.checkUrl("https://badexample.com/"))
        assertFalse(whitelist.checkUrl("https://example.com.evil.org/"))
    }
}

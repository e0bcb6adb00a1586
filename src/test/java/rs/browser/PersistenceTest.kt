/*
 * Robolectric tests of storage. They cover the website repository from insert to delete, including
 * the preview files named by website id. They also cover the redirect repository, and the opening
 * of a hand-made version 2 website database. Writes run inside runBlocking. The live results are
 * then read through await with a condition, so each assertion waits until the expected rows show.
 */
package rs.browser

import android.database.sqlite.SQLiteDatabase
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rs.browser.data.Redirect
import rs.browser.data.RedirectRepository
import rs.browser.data.WebsiteModel
import rs.browser.data.WebsiteRepository
import rs.browser.data.WebsiteRoom
import rs.browser.db.DbModule

@RunWith(RobolectricTestRunner::class)
class PersistenceTest {
    /**
     * A getter, so each use reads App.instance of the running test.
     */
    private val app get() = App.instance

    @Test
    fun websitesAreStoredListedEditedFoundAndDeletedWithTheirPreviews() {
        val repository = WebsiteRepository(app.websiteDao, app)
        // Taken once before any write. The same object is awaited again after the inserts, the
        // edit and both deletes.
        val all = repository.getAllWebsitesModel()
        runBlocking {
            repository.insertWebsite(WebsiteRoom(name = "Shop", url = "https://shop.example/", isMobile = false))
            repository.insertWebsite(WebsiteRoom(url = "https://news.example/", jsEnabled = false, hasShortcut = true))
        }
        // Ids come from the database, so the expected models copy them from the listed rows. Rows
        // are listed in insertion order.
        val listed = all.await { it.size == 2 }
        // Fields not given here are compared with WebsiteModel's defaults.
        assertEquals(WebsiteModel(id = listed[0].id, name = "Shop", url = "https://shop.example/", isMobile = false, hasShortcut = false), listed[0])
        assertEquals(WebsiteModel(id = listed[1].id, url = "https://news.example/", jsEnabled = false, hasShortcut = true), listed[1])
        assertEquals(listOf("https://shop.example/", "https://news.example/"), repository.getAllUrls().await())

        runBlocking { repository.updateWebsite(listed[0].copy(name = "Store")) }
        assertEquals("Store", repository.getWebsite(listed[0].id).await { it?.name == "Store" }!!.name)
        runBlocking {
            // The lookup matches more than the URL. The record with jsEnabled false finds the
            // stored row, while the same URL with the other fields left at their defaults finds
            // nothing.
            assertEquals(1, repository.isWebsiteInDb(WebsiteRoom(url = "https://news.example/", jsEnabled = false)).size)
            assertTrue(repository.isWebsiteInDb(WebsiteRoom(url = "https://news.example/")).isEmpty())
        }

        // Previews live in the app's external files folder "previews" as "<id>_small.jpeg" and
        // "<id>_large.jpeg". Deleting a website must remove both of its files and leave the other
        // website's file.
        val previews = File(app.getExternalFilesDir(null), "previews").apply { mkdirs() }
        val small = File(previews, "${listed[0].id}_small.jpeg").apply { writeText("jpeg") }
        val large = File(previews, "${listed[0].id}_large.jpeg").apply { writeText("jpeg") }
        val other = File(previews, "${listed[1].id}_large.jpeg").apply { writeText("jpeg") }
        runBlocking { repository.deleteWebsite(listed[0].id) }
        assertEquals(listOf(listed[1].id), all.await { it.size == 1 }.map { it.id })
        assertFalse(small.exists() || large.exists())
        assertTrue(other.exists())

        // deleteAll also removes the previews that are left.
        runBlocking { repository.deleteAll() }
        all.await { it.isEmpty() }
        assertFalse(other.exists())
    }

    @Test
    fun redirectsAreStoredListedDeletedWithTheirWebsiteAndCleared() {
        // The redirect database comes from a DbModule built in the test.
        val module = DbModule()
        val repository = RedirectRepository(module.getRedirectDao(module.getRedirectDb(app)))
        runBlocking {
            repository.insertRedirect(Redirect(baseDomainId = 1, redirectUrl = "https://login.example/sso"))
            repository.insertRedirect(Redirect(baseDomainId = 2, redirectUrl = "https://cdn.example/"))
        }
        val redirects = repository.getAllRedirects()
        assertEquals(listOf("https://login.example/sso", "https://cdn.example/"), redirects.await { it.size == 2 })
        // Deleting with 1 removes the first redirect and keeps the second.
        runBlocking { repository.deleteRedirectById(1) }
        assertEquals(listOf("https://cdn.example/"), redirects.await { it.size == 1 })
        runBlocking { repository.deleteAll() }
        redirects.await { it.isEmpty() }
    }

    @Test
    fun aVersionTwoDatabaseGainsTheTabAndShortcutColumns() {
        // Writes a version 2 file by hand, with a websites_list table that has no hasTab or
        // hasShortcut column. Opening it through DbModule must keep the row and add those columns.
        app.getDatabasePath("website_list_database").apply { parentFile!!.mkdirs() }.let { path ->
            SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
                db.execSQL("CREATE TABLE `websites_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isMobile` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `jsEnabled` INTEGER NOT NULL)")
                db.execSQL("INSERT INTO `websites_list` (`isMobile`, `name`, `url`, `jsEnabled`) VALUES (1, 'Old', 'https://old.example/', 0)")
                db.version = 2
            }
        }
        val module = DbModule()
        val dao = module.getWebsiteDao(module.getWebsiteDatabase(app))
        val stored = dao.getAllWebsites().await().single()
        // The row that existed before comes out with hasTab and hasShortcut set to true.
        assertEquals(WebsiteRoom(id = stored.id, name = "Old", url = "https://old.example/", jsEnabled = false, hasTab = true, hasShortcut = true), stored)
    }
}

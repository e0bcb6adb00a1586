/*
 * Wraps the website DAO and maps Room rows to WebsiteModel through LiveData transformations, which
 * re-map each time the underlying query emits. Deletions also remove preview images stored in a
 * folder under the app's external files directory. The database row is removed first, so preview
 * files are only removed if the DAO call returns without throwing.
 */
package rs.browser.data

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import rs.browser.db.website.WebsiteDao
import rs.browser.utils.extensions.toWebsiteModel
import rs.browser.utils.extensions.toWebsiteRoom

class WebsiteRepository @Inject constructor(
    val websiteDao: WebsiteDao,
    @ApplicationContext context: Context
) {
    /**
     * Previews are named "<id>_small.jpeg" and "<id>_large.jpeg" in this folder.
     */
    private val previewDir: String = "${context.applicationContext.getExternalFilesDir(null)}/previews"

    suspend fun updateWebsite(websiteModel: WebsiteModel) {
        websiteDao.updateWebsite(websiteModel.toWebsiteRoom())
    }

    // Getting website from Room db
    fun getAllWebsitesModel(): LiveData<List<WebsiteModel>> {
        return Transformations.map(websiteDao.getAllWebsites()) { listRoom ->
            listRoom.map { website -> website.toWebsiteModel() }
        }
    }

    fun getAllWebsites(): LiveData<List<WebsiteRoom>> {
        return websiteDao.getAllWebsites()
    }

    fun getWebsite(id: Long): LiveData<WebsiteModel?> {
        // When the DAO emits null for a missing id, null is passed through rather than mapped.
        return Transformations.map(websiteDao.getOneWebsite(id)) { it?.toWebsiteModel() }
    }

    fun getAllUrls(): LiveData<List<String>> {
        return websiteDao.getAllUrls()
    }

    suspend fun deleteAll() {
        websiteDao.deleteAll()
        deleteAllPreviews()
    }

    suspend fun insertWebsite(websiteRoom: WebsiteRoom) {
        websiteDao.insertWebsite(websiteRoom)
    }

    suspend fun deleteWebsite(id: Long) {
        websiteDao.deleteWebsite(id)
        deletePreview(id)
    }

    private fun deleteAllPreviews() {
        val previewDirFolder = File(previewDir)
        val files = previewDirFolder.listFiles()
        // listFiles gives null if the folder is missing, which makes this a no-op; only direct
        // children are deleted.
        files?.forEach { it.delete() }
    }

    private fun deletePreview(id: Long) {
        // For id 7 this targets 7_small.jpeg and 7_large.jpeg, and each is deleted only if it
        // exists.
        val previewSmallFile = File(previewDir, "${id}_small.jpeg")
        val previewLargeFile = File(previewDir, "${id}_large.jpeg")
        if(previewSmallFile.exists()) {
            previewSmallFile.delete()
            Log.d("rs_browser_debug", "deletePreview: ${previewSmallFile.path} deleted")
        }
        if(previewLargeFile.exists()) {
            previewLargeFile.delete()
            Log.d("rs_browser_debug", "deletePreview: ${previewLargeFile.path} deleted")
        }

    }

    /**
     * Only url, jsEnabled and isMobile are passed to the query, so name, hasTab and hasShortcut do
     * not affect the match.
     */
    suspend fun isWebsiteInDb(websiteRoom: WebsiteRoom): List<WebsiteRoom> {
        return websiteDao.isWebsiteExist(websiteRoom.url, websiteRoom.jsEnabled, websiteRoom.isMobile)
    }

}

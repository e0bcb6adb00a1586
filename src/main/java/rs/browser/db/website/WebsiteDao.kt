/*
 * Room DAO for WebsiteRoom rows. The LiveData queries re-emit whenever the table changes, and the
 * suspend calls do one-off reads and writes. Several id lookups compare websiteId with LIKE
 * against a bare number, so they behave as equality. isWebsiteExist checks for a duplicate of a
 * url, javascript and mobile combination before a caller inserts.
 */
package rs.browser.db.website

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import rs.browser.data.WebsiteRoom

@Dao
interface WebsiteDao {

    @Query("SELECT url FROM WebsiteRoom")
    fun getAllUrls(): LiveData<List<String>>

    @Query("SELECT * FROM WebsiteRoom")
    fun getAllWebsites(): LiveData<List<WebsiteRoom>>

    @Query("SELECT * FROM WebsiteRoom WHERE websiteId LIKE :websiteId")
    fun getOneWebsite(websiteId: Long): LiveData<WebsiteRoom>

    @Query("SELECT * FROM WebsiteRoom WHERE websiteId LIKE :websiteId")
    suspend fun getWebsiteById(websiteId: Long): WebsiteRoom

    @Query("SELECT * FROM WebsiteRoom WHERE websiteId LIKE :websiteId")
    fun getWebsiteByIdLD(websiteId: Long): LiveData<WebsiteRoom>

    /**
     * Returns the row id that SQLite assigns to the new row.
     */
    @Insert
    suspend fun insertWebsite(website: WebsiteRoom): Long

    @Update
    suspend fun updateWebsite(websiteRoom: WebsiteRoom)

    /**
     * LIKE makes any % or _ in the url act as a wildcard and matches ASCII letters
     * case-insensitively. An empty list means no row has this url with the same javascript and
     * mobile_version flags.
     */
    @Query("SELECT * FROM WebsiteRoom WHERE url LIKE :url AND javascript == :js AND mobile_version == :mobile")
    suspend fun isWebsiteExist(
        url: String,
        js: Boolean,
        mobile: Boolean,
    ): List<WebsiteRoom>

    @Query("DELETE FROM WebsiteRoom")
    suspend fun deleteAll()

    @Query("DELETE FROM WebsiteRoom WHERE websiteId LIKE :websiteId")
    suspend fun deleteWebsite(websiteId: Long)


}

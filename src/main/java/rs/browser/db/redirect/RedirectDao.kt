/*
 * Room DAO over the Redirect table that exposes stored redirect URLs as LiveData, with suspend
 * insert and delete calls.
 */
package rs.browser.db.redirect

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import rs.browser.data.Redirect

@Dao
interface RedirectDao {

    @Query("SELECT redirect_url FROM Redirect")
    fun getAll(): LiveData<List<String>>

    @Insert
    suspend fun insert(redirect: Redirect)

    @Query("DELETE FROM Redirect")
    suspend fun deleteAll()

    /**
     * Deletes every redirect tied to one base website id, not a redirect's own id; when no row
     * matches, nothing is deleted and no error is raised.
     */
    @Query("DELETE FROM Redirect WHERE base_website_id = :websiteId")
    suspend fun deleteById(websiteId: Long)


}

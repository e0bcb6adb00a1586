/*
 * Room database for WebsiteRoom at version 3. Room generates only the step from version 2 to
 * version 3, and DbModule supplies no other migration.
 */
package rs.browser.db.website

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import rs.browser.data.WebsiteRoom

@Database(
    entities = [WebsiteRoom::class],
    version = 3,
    autoMigrations = [AutoMigration(from = 2, to = 3)],
    exportSchema = false
)

abstract class WebsiteDatabase : RoomDatabase() {

    abstract fun getWebsitesDao(): WebsiteDao
}

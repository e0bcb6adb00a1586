/*
 * Room database holding only the Redirect entity at schema version 1; DbModule builds it and calls
 * its DAO getter.
 */
package rs.browser.db.redirect

import androidx.room.Database
import androidx.room.RoomDatabase
import rs.browser.data.Redirect

@Database(entities = [Redirect::class], version = 1, exportSchema = false)

abstract class RedirectDb : RoomDatabase() {

    abstract fun getRedirectDao(): RedirectDao

}

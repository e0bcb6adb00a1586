/*
 * Supplies the app's two Room databases and their DAOs to Dagger. Each database provider is
 * @Singleton, so it is built once. The DAO providers take that database as a parameter, so every
 * DAO is obtained from the one shared instance.
 */
package rs.browser.db

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import rs.browser.db.redirect.RedirectDao
import rs.browser.db.redirect.RedirectDb
import rs.browser.db.website.WebsiteDao
import rs.browser.db.website.WebsiteDatabase

@Module
class DbModule {

    @Provides
    @Singleton
    fun getWebsiteDatabase(
        @ApplicationContext applicationContext: Context
    ): WebsiteDatabase {
        // The builder adds no manual migrations and no destructive fallback, so opening an older
        // file relies only on the auto-migration declared on WebsiteDatabase.
        return Room.databaseBuilder(
            applicationContext,
            WebsiteDatabase::class.java, "website_list_database"

        ).build()

    }

    @Provides
    fun getWebsiteDao(

        websiteDb: WebsiteDatabase
    ): WebsiteDao {
        return websiteDb.getWebsitesDao()
    }


    @Provides
    @Singleton
    fun getRedirectDb(

        @ApplicationContext appContext: Context
    ): RedirectDb {
        return Room.databaseBuilder(
            appContext,
            RedirectDb::class.java, "redirect_database"

        ).build()
    }

    @Provides

    fun getRedirectDao(
        redirectDb: RedirectDb
    ): RedirectDao {
        return redirectDb.getRedirectDao()
    }
}

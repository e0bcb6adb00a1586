/*
 * Thin wrapper that hands each call straight to the injected RedirectDao; the suspend methods must
 * run in a coroutine, while getAllRedirects returns LiveData for observers.
 */
package rs.browser.data

import androidx.lifecycle.LiveData
import javax.inject.Inject
import rs.browser.db.redirect.RedirectDao

class RedirectRepository @Inject constructor(private val redirectDao: RedirectDao) {

    suspend fun insertRedirect(redirect: Redirect) {
        redirectDao.insert(redirect)
    }

    /**
     * Returns strings, not Redirect objects; RedirectDao.getAll decides what they contain.
     */
    fun getAllRedirects(): LiveData<List<String>> {
        return redirectDao.getAll()
    }

    suspend fun deleteRedirectById(websiteId: Long) {
        redirectDao.deleteById(websiteId)
    }

    suspend fun deleteAll() {
        redirectDao.deleteAll()
    }

}

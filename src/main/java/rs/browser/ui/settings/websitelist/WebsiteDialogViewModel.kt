/*
 * Backs the add and edit website dialog. Writes go through WebsiteRepository on a background
 * coroutine, and reads come back as LiveData from the same repository. URL input is checked here
 * before the dialog asks for any write. Deleting a website also removes the redirect stored under
 * the same id.
 */
package rs.browser.ui.settings.websitelist

import androidx.core.util.PatternsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import rs.browser.data.RedirectRepository
import rs.browser.data.WebsiteModel
import rs.browser.data.WebsiteRepository
import rs.browser.utils.extensions.toWebsiteRoom

/**
 * Edits run on Dispatchers.IO and are not cancelled with this ViewModel: the dialog closes, and
 * clears it, right after asking for them.
 */
class WebsiteDialogViewModel @Inject constructor(
    private val websiteRepo: WebsiteRepository,
    private val redirectRepo: RedirectRepository
) : ViewModel() {
    fun addNewWebsite(websiteModel: WebsiteModel) {
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            websiteRepo.insertWebsite(websiteModel.toWebsiteRoom())
        }
    }

    /**
     * The website row is deleted first and then the redirect with the same id, in one coroutine,
     * so the redirect delete only starts after the website delete returns.
     */
    fun deleteWebsite(id: Long) {
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            websiteRepo.deleteWebsite(id)
            redirectRepo.deleteRedirectById(id)
        }
    }

    fun updateWebsite(website: WebsiteModel) {
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            websiteRepo.updateWebsite(website)
        }
    }

    fun getWebsite(websiteId: Long): LiveData<WebsiteModel?> {
        return websiteRepo.getWebsite(id = websiteId)
    }

    fun urlIsOk(url: String): Boolean {
        // matches() needs the whole string to fit WEB_URL, so surrounding spaces or extra text
        // make the check fail.
        return PatternsCompat.WEB_URL.matcher(url).matches()
    }

}

/*
 * Serves the website list screen: it exposes every stored website as LiveData of WebsiteModel and
 * runs updates and deletes on Dispatchers.IO. Unlike the dialog's edits, these coroutines are
 * plain viewModelScope launches and are cancelled when the ViewModel is cleared.
 */
package rs.browser.ui.settings.websitelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.browser.data.RedirectRepository
import rs.browser.data.WebsiteModel
import rs.browser.data.WebsiteRepository
import rs.browser.data.WebsiteRoom
import rs.browser.utils.extensions.toWebsiteModel

class WebsiteViewModel @Inject constructor(
    private val websiteRepo: WebsiteRepository,
    private val redirectRepo: RedirectRepository
) : ViewModel() {

    fun getAllWebsites(): LiveData<List<WebsiteModel>> {
        // The mapping reruns on the main thread for each emission of the repository list, so every
        // table change yields a freshly converted list.
        return Transformations.map(websiteRepo.getAllWebsites()) { listRoom ->
            listRoom.map { roomModel ->
                roomModel.toWebsiteModel()
            }
        }
    }

    /**
     * Takes a Room entity, but the repository update expects a model, so it is converted before
     * the write.
     */
    fun updateWebsite(website: WebsiteRoom) {
        viewModelScope.launch(Dispatchers.IO) {
            websiteRepo.updateWebsite(website.toWebsiteModel())
        }
    }

    fun deleteWebsite(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            websiteRepo.deleteWebsite(id)
            redirectRepo.deleteRedirectById(id)
        }
    }
}

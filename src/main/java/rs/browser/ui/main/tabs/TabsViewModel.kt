/*
 * Gives the tabs screen the repository's full website list as LiveData.
 */
package rs.browser.ui.main.tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import rs.browser.data.WebsiteModel
import rs.browser.data.WebsiteRepository

class TabsViewModel @Inject constructor(
    private val repository: WebsiteRepository
) : ViewModel() {

    /**
     * Each read of this property calls the repository again instead of caching the result.
     */
    val allWebsites: LiveData<List<WebsiteModel>>
        get() = repository.getAllWebsitesModel()

}

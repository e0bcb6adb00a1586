/*
 * Holds the browser screen's state across configuration changes: the page title, a reload flag,
 * toolbar visibility seeded from shared preferences, per-tab web history kept by id, and a link
 * taken from an intent. It exposes repository data for websites and redirects. It also builds an
 * EventHandler whose callbacks feed web view events back into this state, navigate to the tabs
 * screen, or write redirects and website changes on the IO dispatcher. Callers fill allowedDomains
 * and redirectUrls, and redirectUrls decides which redirects get stored.
 */
package rs.browser.ui.main.browser

import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.browser.R
import rs.browser.data.Redirect
import rs.browser.data.RedirectRepository
import rs.browser.data.WebsiteModel
import rs.browser.data.WebsiteRepository
import rs.browser.ui.main.browser.webview.EventHandler
import rs.browser.ui.main.browser.webview.WebsiteHistory
import rs.browser.ui.settings.settings.Settings

class BrowserViewModel @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    internal val websiteRepo: WebsiteRepository,
    internal val redirectRepo: RedirectRepository
) :
    ViewModel() {
    internal var linkFromIntent: Uri? = null
        private set
    /**
     * Kept in memory only, so histories are lost when the ViewModel is cleared; a stored null and
     * a missing id both read back as null.
     */
    private val tabStates: MutableMap<Long, WebsiteHistory?> = mutableMapOf()
    private val _reload = MutableLiveData(false)
    val reload: LiveData<Boolean> = _reload
    private val _title = MutableLiveData<String>("")
    val title: LiveData<String> = _title
    /**
     * Read from preferences once at construction; later preference changes do not update it.
     */
    private val _toolbarState = MutableLiveData<ToolbarState>(getToolbarSavedState())
    val toolbarState: LiveData<ToolbarState> = _toolbarState
    val redirectLinks = redirectRepo.getAllRedirects()
    val websiteLinks = websiteRepo.getAllUrls()

    val allowedDomains: MutableSet<String> = mutableSetOf()
    var redirectUrls: List<String> = emptyList()
    internal val allWebsites get() = websiteRepo.getAllWebsitesModel()

    internal fun getWebsite(id: Long) = websiteRepo.getWebsite(id)

    internal fun setTitle(newTitle: String?){
        // Skipping null or unchanged titles keeps observers from being notified again with the
        // same value.
        if (newTitle != null && newTitle != title.value)
            _title.value = newTitle
    }

    internal fun onReload(){
        // The flag is set to true here, and nothing in this class resets it to false.
        _reload.value = true
    }

    internal fun getWebsiteState(id: Long): WebsiteHistory? {
        return tabStates[id]
    }

    internal fun saveWebsiteState(id: Long, state: WebsiteHistory?){
        tabStates[id] =  state
    }

    internal fun getToolbarSavedState(): ToolbarState {
        // Falls back to visible when the preference has never been written.
        val hideToolbar = sharedPreferences.getBoolean(Settings.ToolbarInvisible.key, false)
        return if (hideToolbar) ToolbarState.Invisible
        else ToolbarState.Visible
    }

    internal fun setToolbarVisibility(visibility: ToolbarState){
        _toolbarState.value = visibility
    }

    internal fun createEventHandler(): EventHandler {
        return object : EventHandler {
            override fun onSetTitle(title: String?) {
                setTitle(title)
            }

            /**
             * A swipe down only shows the toolbar, it never hides it.
             */
            override fun onSwipeDown() {
                setToolbarVisibility(ToolbarState.Visible)
            }

            override fun onBackToTabsFragment(navController: NavController) {
                navController.navigate(BrowserFragmentDirections.actionBrowserFragmentToTabsFragment())
            }

            override fun onBaseWebsiteRedirect(baseWebsite: WebsiteModel, redirectTo: String) {
                Log.d(TAG, "onBaseWebsiteRedirect: basewebsite $baseWebsite, redirect to: $redirectTo")
                // This checks against whatever list was last assigned to redirectUrls, so a URL is
                // inserted again if it was stored but the list has not been refreshed yet.
                if (redirectTo !in redirectUrls)
                    viewModelScope.launch(Dispatchers.IO) {
                        redirectRepo.insertRedirect(
                            Redirect(
                                baseDomainId = baseWebsite.id,
                                redirectUrl = redirectTo
                            )
                        )
                    }
            }

            override fun updateWebsiteTitleInDB(baseWebSite: WebsiteModel) {
                // The whole model passed in is written, not just its title.
                viewModelScope.launch(Dispatchers.IO) {
                    websiteRepo.updateWebsite(baseWebSite)
                }
            }
        }
    }

    internal fun setLinkFromIntent(uri: Uri?) {
        linkFromIntent = uri
    }

    companion object {
        const val TAG = "BrowserViewModel"
    }
}

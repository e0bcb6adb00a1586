/*
 * Runs the browser screen: it binds the toolbar, tab counter and refresh button, and drives a
 * BrowserWebView from BrowserViewModel LiveData. The first websiteLinks emission rebuilds the
 * allowed domain set and then picks the page to load, which is the navigation argument, then a
 * link carried by an intent, then the first stored website. Zoom, fullscreen and toolbar
 * preferences are applied live while the view exists. onPause passes the web view's history to the
 * view model under the current website's id, and getWhitelistWebsite reads it back.
 */
package rs.browser.ui.main.browser

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import rs.browser.R
import rs.browser.data.WebsiteModel
import rs.browser.ui.main.browser.webview.BrowserWebView
import rs.browser.ui.settings.settings.Settings
import rs.browser.utils.DEFAULT_WEBSITE
import rs.browser.utils.extensions.disableFullScreenMode
import rs.browser.utils.extensions.dpToPixels
import rs.browser.utils.extensions.enableFullScreenMode
import rs.browser.utils.extensions.getDomainFromLink
import rs.browser.utils.extensions.getStatusBarHeight
import rs.browser.utils.extensions.makeToast
import rs.browser.utils.extensions.setupSettingsButton
import rs.browser.utils.extensions.startSettingsActivity

private const val TAG = "BrowserFragment"

@AndroidEntryPoint
class BrowserFragment : Hilt_BrowserFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    private val args: BrowserFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so linkFromIntent, allowedDomains and the other view model state are
     * shared with other fragments of the same activity and outlive this fragment's view.
     */
    private val viewModel: BrowserViewModel by activityViewModels()

    private lateinit var toolbar: ConstraintLayout
    private lateinit var urlEditText: EditText
    private lateinit var countTabsText: TextView
    private lateinit var navController: NavController
    private lateinit var browserWebView: BrowserWebView
    private lateinit var toolbarState: ToolbarState
    private var isFullScreen = false
    /**
     * Makes the page choice in setupWebViewWithWebsiteInfo happen once per view even though
     * websiteLinks can emit many times.
     */
    private var webViewSetUp = false

    /**
     * homePage follows the first entry of allWebsites, while website is replaced before loading by
     * whichever of the three page sources is used.
     */
    private var homePage = WebsiteModel(id = -1L, url = "https://www.browser-home.example/")
    private var website = WebsiteModel(id = -1L, url = "https://www.browser-home.example/")

    @Inject
    lateinit var sharedPref: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        navController = findNavController()
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        return inflater.inflate(R.layout.fragment_browser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        browserWebView = view.findViewById(R.id.web_view)
        lifecycle.addObserver(browserWebView)
        // The fragment instance can outlive its view, so the flag is reset and every newly created
        // view chooses and loads its page again.
        webViewSetUp = false
        // LiveData delivers only once the view lifecycle is started, so these observers reach
        // toolbar and text views after setupViews below has assigned them.
        setupObservers()
        setupViews(view)
        setFullscreenMode()
    }

    private fun setFullscreenMode() {
        // Defaults to false, so fullscreen stays off until the preference is set; otherwise the
        // toolbar gets 8 dp margins converted to pixels.
        isFullScreen = sharedPref.getBoolean(Settings.Fullscreen.key, false)
        if (isFullScreen) requireActivity().enableFullScreenMode(toolbar)
        else requireActivity().disableFullScreenMode(
            toolbar,
            marginTop = requireContext().dpToPixels(8),
            marginBottom = requireContext().dpToPixels(8)
        )
    }

    private fun setupViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar_browser)
        urlEditText = view.findViewById(R.id.location_view)
        countTabsText = view.findViewById<TextView>(R.id.count_tabs).apply {
            setOnClickListener { navController.navigate(R.id.action_browserFragment_to_tabsFragment) }
        }
        view.findViewById<ImageButton>(R.id.btn_refresh).setOnClickListener {
            viewModel.onReload()
        }
        setupSettingsButton(view, sharedPref) {
            startSettingsActivity()
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            Settings.Zoom.key -> {
                // Defaults to true, so zoom stays allowed unless the preference turns it off.
                val zoom = sharedPref.getBoolean(Settings.Zoom.key, true)
                browserWebView.setZoomAvailable(zoom)
            }
            Settings.Fullscreen.key -> setFullscreenMode()
            Settings.ToolbarInvisible.key -> {
                // The state is read from the view model's saved toolbar state rather than from the
                // changed preference value.
                toolbarState = viewModel.getToolbarSavedState()
                setToolbarVisibility(toolbarState)
            }

        }
    }

    override fun onPause() {
        Log.d(TAG, "onPause: ")
        // Saved under website.id so that getWhitelistWebsite can pass the same id to
        // getWebsiteState and restore the history.
        viewModel.saveWebsiteState(website.id, browserWebView.getWebsiteHistory())
        super.onPause()
    }

    /**
     * The next view brings its own web view, and onCreateView registers for preferences again.
     */
    override fun onDestroyView() {
        lifecycle.removeObserver(browserWebView)
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroyView()
    }

    private fun setupWebsiteFromIntent() {
        // Called only from the branch that has just found linkFromIntent non-null.
        val link = viewModel.linkFromIntent!!.toString()
        website = WebsiteModel(id = -2L, name = "", url = link)
        // Cleared so that a later view does not load the same intent link again instead of its
        // argument or home page.
        viewModel.setLinkFromIntent(null)
        setupWebView(requireView())
    }

    private fun setupWebViewWithWebsiteInfo() {
        // Order of priority: the website passed by navigation, then a link from an intent, then
        // the home page.
        when {
            args.website != null -> getWhitelistWebsite(args.website!!)
            viewModel.linkFromIntent != null -> setupWebsiteFromIntent()
            else -> getHomePage()
        }
        Log.d(TAG, "setupWebViewWithWebsiteInfo: website ${website.url}")
    }

    private fun getWhitelistWebsite(model: WebsiteModel) {
        Log.d(TAG, "getWhitelistWebsite: ")
        website = model
        // distinctUntilChanged drops equal repeated emissions, so an unchanged website does not
        // reload the web view; a null result falls back to the home page.
        viewModel.getWebsite(website.id).distinctUntilChanged().observe(viewLifecycleOwner) {
            if (it != null) {
                website = it
                viewModel.setToolbarVisibility(viewModel.getToolbarSavedState())
                val history = viewModel.getWebsiteState(it.id)
                // When a saved state exists, it is copied onto the website so that
                // setAndLoadBaseWebsite receives both the base state and the history.
                history?.run {
                    website.apply {
                        state = baseWebsiteState
                        this.history = this@run.history
                    }
                }
                setupWebView(requireView())
            } else {
                getHomePage()
            }

        }

    }

    private fun getHomePage() {
        Log.d(TAG, "getHomePage: ")
        viewModel.allWebsites.observe(viewLifecycleOwner) {
            // An empty list falls back to DEFAULT_WEBSITE, so a page is still loaded with no
            // stored websites.
            website = if (it.isNotEmpty()) it[0] else DEFAULT_WEBSITE
            // The whitelist holds this list's websites before the first of them is checked.
            updateAllowedDomains(it.map { site -> site.url })
            setupWebView(requireView())
        }
    }

    private fun setupObservers() {
        viewModel.reload.observe(viewLifecycleOwner) { toReload ->
            if (toReload == true) browserWebView.reload()
        }
        viewModel.allWebsites.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) homePage = it[0]
            countTabsText.text = "${it.size}"
        }
        viewModel.title.observe(viewLifecycleOwner) {
            // Blank titles are ignored and the field keeps its last text.
            if (it.isNotBlank()) {
                urlEditText.setText(it)
            }
        }
        viewModel.toolbarState.observe(viewLifecycleOwner) { state ->
            toolbarState = state
            setToolbarVisibility(toolbarState)
        }
        viewModel.redirectLinks.observe(viewLifecycleOwner) {
            viewModel.redirectUrls = it
            updateAllowedDomains()
        }
        viewModel.websiteLinks.observe(viewLifecycleOwner) {
            updateAllowedDomains()
            // The first page is checked against the whitelist, so it is set up once the website
            // links are known.
            if (!webViewSetUp) {
                webViewSetUp = true
                setupWebViewWithWebsiteInfo()
            }
        }
    }

    /**
     * allowedDomains collects domains from both redirect links and website links. It is rebuilt in
     * place, so the web view, which holds the same set, follows every change of either list.
     */
    private fun updateAllowedDomains(websiteLinks: List<String> = viewModel.websiteLinks.value.orEmpty()) {
        // Redirect links come first, then website links; for one redirect link and two website
        // links the set is rebuilt from three domains, each taken by getDomainFromLink.
        val links = viewModel.redirectLinks.value.orEmpty() + websiteLinks
        viewModel.allowedDomains.apply {
            clear()
            addAll(links.map { link -> link.getDomainFromLink() })
        }
    }

    private fun setToolbarVisibility(state: ToolbarState) {
        when (state) {
            ToolbarState.Invisible -> {
                toolbar.visibility = View.GONE
                // Status bar padding is added only outside fullscreen; a toast is shown every time
                // the toolbar becomes invisible.
                if (!isFullScreen)
                    setFragmentMargin(true)
                requireContext().makeToast(R.string.how_to_see_toolbar)
            }
            ToolbarState.Visible -> {
                toolbar.visibility = View.VISIBLE
                setFragmentMargin(false)
            }
        }
    }

    private fun setFragmentMargin(enableMargin: Boolean) {
        if (enableMargin) {
            // Top padding equal to the status bar height keeps the content below the status bar
            // while the toolbar is gone.
            view?.setPadding(0, requireContext().getStatusBarHeight(), 0, 0)
        } else {
            view?.setPadding(0, 0, 0, 0)
        }
    }

    private fun setupWebView(v: View) {
        browserWebView.apply {
            registerLifecycle(lifecycle)
            progressView = v.findViewById(R.id.progress_bar)
            navController = this@BrowserFragment.navController
            setWebViewEventHandler(viewModel.createEventHandler())
            Log.d(TAG, "setupWebView: $website")
            Log.d(
                TAG,
                "setupWebView: viewmodel allowed url list ${viewModel.allowedDomains}"
            )
            // The allowed list is passed before setAndLoadBaseWebsite, so the first page loaded is
            // already checked against it.
            setAllowedUrlList(viewModel.allowedDomains)
            setAndLoadBaseWebsite(website)
            if (website.name.isEmpty()) viewModel.setTitle(website.name)
            // Uses the name, or the url when the name is blank; an intent link whose name is ""
            // shows its full link as the title.
            viewModel.setTitle(website.name.ifBlank { website.url })
            setupView()
            setOnBackHandler()
        }
    }

    private fun setOnBackHandler() {
        // Tied to viewLifecycleOwner, so the callback is removed with the view; while it is
        // enabled, Back goes to the web view's goBack instead of leaving the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    browserWebView.goBack()
                }
            })
    }
}

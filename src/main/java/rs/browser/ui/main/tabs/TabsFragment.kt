/*
 * Shows the saved websites as a two-column grid of tab cards and opens the browser screen for a
 * tapped tab. Settings come from injected shared preferences. The fullscreen flag is applied when
 * the view is created. The toolbar's top padding is changed again whenever that preference changes
 * while the listener registered in onResume is active.
 */
package rs.browser.ui.main.tabs

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import rs.browser.R
import rs.browser.data.WebsiteModel
import rs.browser.ui.settings.settings.Settings
import rs.browser.utils.extensions.disableFullScreenMode
import rs.browser.utils.extensions.enableFullScreenMode
import rs.browser.utils.extensions.getStatusBarHeight
import rs.browser.utils.extensions.setupSettingsButton
import rs.browser.utils.extensions.startSettingsActivity

@AndroidEntryPoint
class TabsFragment : Hilt_TabsFragment(R.layout.fragment_tabs),
    SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    lateinit var sharedPref: SharedPreferences

    private val viewModel: TabsViewModel by viewModels()
    private lateinit var toolbar: LinearLayout

    override fun onResume() {
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler(view)
        // Must be assigned before implementScreenMode and before the preference change handler
        // uses it.
        toolbar = view.findViewById(R.id.toolbar_tabs)
        implementScreenMode()
        setupSettingsButton(view, sharedPref) {
            startSettingsActivity()
        }
    }

    private fun implementScreenMode() {
        // Fullscreen is off when the preference has never been set.
        val isFullscreen = sharedPref.getBoolean(Settings.Fullscreen.key, false)
        if (isFullscreen) requireActivity().enableFullScreenMode(toolbar)
        else requireActivity().disableFullScreenMode(toolbar)
    }

    private fun setupRecycler(v: View) {

        val adapter = TabsAdapter().apply {
            setClickListener(createTabsClickListenerImpl())
        }

        v.findViewById<RecyclerView>(R.id.tabs_recycler).apply {
            // Two columns match the adapter's half-width card sizing.
            layoutManager =  GridLayoutManager(this.context, 2)
            this.adapter = adapter
        }
        viewModel.allWebsites.observe(viewLifecycleOwner) {
            // Reversed so the last website in the observed list shows first.
            adapter.updateItems(it.reversed())
        }
    }

    private fun createTabsClickListenerImpl(): TabsClickListener {
        return object : TabsClickListener {
            override fun onTabClick(website: WebsiteModel) {
                // Navigates only while this fragment is the current destination, so a click
                // arriving after navigation has already left it does nothing.
                if (findNavController().currentDestination == findNavController().findDestination(R.id.tabsFragment)) {
                    val action =
                        TabsFragmentDirections.actionTabsFragmentToBrowserFragment(website = website)
                    findNavController().navigate(action)
                }
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Skips changes to other keys and changes arriving while the fragment has no view, when
        // toolbar may not be set.
        if (key == Settings.Fullscreen.key && view != null) {
            val isFullscreen = sharedPref.getBoolean(key, false)
            // Fullscreen drops the top padding; otherwise it is set to the status bar height.
            if (isFullscreen) toolbar.setPadding(0, 0, 0, 0)
            else toolbar.setPadding(0, requireContext().getStatusBarHeight(), 0, 0)
        }
    }
}

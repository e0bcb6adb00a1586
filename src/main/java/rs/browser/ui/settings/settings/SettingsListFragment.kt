/*
 * Shows the settings screen as an expandable list of categories and dispatches each row tap by the
 * type of its setting. Switch rows flip their widget and store the new boolean in
 * SharedPreferences. Other rows open password or folder-picker dialogs, navigate to the website
 * list, schedule deletion of all websites through the activity-scoped view model, or refresh
 * license data. The category list and settings map are loaded in onCreateView, and onViewCreated
 * builds the list from them. Between onResume and onPause the fragment listens for preference
 * changes and redraws rows when selected keys change.
 */
package rs.browser.ui.settings.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import com.bitvale.switcher.SwitcherX
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import rs.browser.App
import rs.browser.R
import rs.browser.ui.settings.picker.PickerDialog
import rs.browser.ui.settings.settings.data.ExportSetting
import rs.browser.ui.settings.settings.data.ImportSetting
import rs.browser.ui.settings.settings.data.LicensingSetting
import rs.browser.ui.settings.settings.data.ManageWebsitesSetting
import rs.browser.ui.settings.settings.data.PassChangeSetting
import rs.browser.ui.settings.settings.data.PassResetSetting
import rs.browser.ui.settings.settings.data.RemoveWebsitesSetting
import rs.browser.ui.settings.settings.data.SettingsItem
import rs.browser.ui.settings.settings.data.SettingsListDataProvider
import rs.browser.ui.settings.settings.data.SwitchSetting
import rs.browser.utils.extensions.dpToPixels
import rs.browser.utils.extensions.getNavigationBarHeight
import rs.browser.utils.extensions.getSpecificPermissionLauncher
import rs.browser.utils.extensions.hasSoftKeys
import rs.browser.utils.extensions.requestWriteStoragePermission

@AndroidEntryPoint
class SettingsListFragment : Hilt_SettingsListFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Injected preferences store, written by switch rows and observed for changes while the
     * fragment is resumed.
     */
    @Inject lateinit var sharedPref: SharedPreferences
    private val viewModel: SettingsViewModel by activityViewModels()
    /**
     * Group order of the list; a group position indexes this list, and the resulting name is the
     * key into categorySettingsMap.
     */
    private lateinit var categoryList: List<String>
    private lateinit var categorySettingsMap: Map<String, List<SettingsItem>>
    private lateinit var dataProvider: SettingsListDataProvider
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    private var expandableList: ExpandableListView? = null
    private var snackBar: Snackbar? = null

    override fun onAttach(context: Context) {
        // The launcher is kept for the import and export rows; it stays null if no activity is
        // attached.
        permissionLauncher = activity?.getSpecificPermissionLauncher()
        super.onAttach(context)
    }

    override fun onResume() {
        // Paired with the unregister in onPause, so change callbacks only arrive while the
        // fragment is in the foreground.
        sharedPref.registerOnSharedPreferenceChangeListener(this)
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These lateinit fields must be set here, before onViewCreated calls setupList, or reading
        // them there throws.
        dataProvider = SettingsListDataProvider(requireContext())
        categoryList = dataProvider.categoryList
        categorySettingsMap = dataProvider.getCategorySettingsMap()
        return inflater.inflate(R.layout.fragment_settings_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupList(view)
        activity?.findViewById<TextView>(R.id.fragment_title)
            ?.let { it.setText(it.context?.resources?.getText(R.string.settings)) }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPause() {
        sharedPref.unregisterOnSharedPreferenceChangeListener(this)
        // A dismissal here is not an action event, so a pending delete-all snackbar still triggers
        // the deletion in its callback.
        snackBar?.dismiss()
        super.onPause()
    }

    private fun setupList(view: View) {
        val expandableListAdapter = SettingsListAdapter(requireContext(),
            categoryList, categorySettingsMap)
        val expandableListView = view.findViewById<ExpandableListView>(R.id.list_settings)
        expandableListView.setAdapter(expandableListAdapter)
        // Every group is expanded up front, so all settings are visible without tapping a category
        // header.
        for (i in categoryList.indices) {
            expandableListView.expandGroup(i)
        }
        expandableList = expandableListView
        expandableListView.setOnChildClickListener { _, v, groupPosition, childPosition, _ ->
            val category = categoryList[groupPosition]
            // Each category in categoryList must have an entry in the map, because the lookup
            // asserts non-null.
            val setting = categorySettingsMap[category]!![childPosition]

            when (setting) {
                is SwitchSetting -> changeSharedPref(v, setting)
                is PassResetSetting -> ChangePasswordDialog(true)
                    .show(childFragmentManager, ChangePasswordDialog.CHANGE_PASS_TAG)
                is PassChangeSetting -> ChangePasswordDialog(false)
                    .show(childFragmentManager, ChangePasswordDialog.CHANGE_PASS_TAG)
                is ManageWebsitesSetting -> expandableListView.findNavController().navigate(
                    R.id.action_settingsFragmentList_to_webSiteListFragment)
                is RemoveWebsitesSetting -> createDeleteAllWebsitesSnackBar()
                is ImportSetting -> {
                    requireActivity().requestWriteStoragePermission(permissionLauncher)
                    PickerDialog(false).show(childFragmentManager, PickerDialog.FOLDER_TAG)
                }
                is ExportSetting -> {
                    requireActivity().requestWriteStoragePermission(permissionLauncher)
                    PickerDialog(true).show(childFragmentManager, PickerDialog.FOLDER_TAG)
                }
                is LicensingSetting -> App.instance.updateLicenseData()
            }
            // Returning true marks the child click as handled.
            true
        }
    }

    private fun changeSharedPref(v: View, setting: SwitchSetting) {
        val switcher = v.findViewById<SwitcherX>(R.id.js_switchX)
        // The click toggles the switch first, so isChecked already holds the new state. For
        // example, an unchecked switch becomes checked and true is stored.
        switcher.performClick()
        sharedPref.edit().putBoolean(setting.key, switcher.isChecked).apply()
    }

    private fun createDeleteAllWebsitesSnackBar() {
        snackBar = Snackbar.make(requireView(), R.string.snackbar_websites_deletion,
            4000
        ).apply {
            // The empty action still matters: tapping Cancel dismisses with DISMISS_EVENT_ACTION,
            // which skips the deletion.
            setAction(R.string.cancel) {}
            addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Any other dismissal, such as the 4000 ms timeout, a swipe or a manual
                    // dismiss, runs the deletion.
                    if (event != DISMISS_EVENT_ACTION) viewModel.deleteAllWebsites()
                    super.onDismissed(transientBottomBar, event)
                }
            })
            // Lift the snackbar above the navigation bar on devices with soft keys
            activity?.let {
                if (it.hasSoftKeys())
                    // Shifts the snackbar up by the navigation bar height after converting it with
                    // dpToPixels.
                    view.translationY = -context.dpToPixels(context.getNavigationBarHeight())
                        .toFloat()
            }
        }
        snackBar?.show()
    }

    override fun onSharedPreferenceChanged(sharedPref: SharedPreferences?, key: String?) {
        when (key) {
            // Only these keys redraw the visible rows so they show the new values, and all other
            // keys are ignored.
            Settings.Fullscreen.key, Settings.PassEnabled.key, Settings.ToolbarInvisible.key,
            Settings.StatusBarBlocked.key, Settings.Zoom.key -> expandableList?.invalidateViews()
            else -> {}
        }
    }
}

/*
 * Provides a NavDirections factory for the action from the settings list to the website list, with
 * no arguments.
 */
package rs.browser.ui.settings.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import rs.browser.R

class SettingsListFragmentDirections private constructor() {
  companion object {
    fun actionSettingsFragmentListToWebSiteListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragmentList_to_webSiteListFragment)
  }
}

/*
 * Navigation directions for the website list screen: one action with no arguments that navigates
 * along action_webSiteListFragment_to_settingsFragmentList, reached only through the companion
 * object.
 */
package rs.browser.ui.settings.websitelist

import android.annotation.SuppressLint
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import rs.browser.R

@SuppressLint("RestrictedApi")
class WebSiteListFragmentDirections private constructor() {
    companion object {
        fun actionWebSiteListFragmentToSettingsFragmentList(): NavDirections =
            ActionOnlyNavDirections(R.id.action_webSiteListFragment_to_settingsFragmentList)
    }
}

/*
 * Supplies the navigation directions out of the browser screen, here only an argument-free action
 * to the tabs screen.
 */
package rs.browser.ui.main.browser

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import rs.browser.R

class BrowserFragmentDirections private constructor() {
  companion object {
    fun actionBrowserFragmentToTabsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_browserFragment_to_tabsFragment)
  }
}

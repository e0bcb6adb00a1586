/*
 * Builds the navigation action from the tabs screen to the browser screen. The website given to
 * the companion factory is carried in the action and written into a fresh argument bundle under
 * the "website" key each time the arguments are read.
 */
package rs.browser.ui.main.tabs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import rs.browser.R
import rs.browser.data.WebsiteModel

class TabsFragmentDirections private constructor() {
  private data class ActionTabsFragmentToBrowserFragment(
    val website: WebsiteModel? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_tabsFragment_to_browserFragment

    override val arguments: Bundle
        @Suppress("CAST_NEVER_SUCCEEDS")
        get() {
          val result = Bundle()
          // The type check runs on every read. Parcelable is tried before Serializable, and if
          // WebsiteModel is neither, the bundle is returned without a "website" entry.
          if (Parcelable::class.java.isAssignableFrom(WebsiteModel::class.java)) {
            result.putParcelable("website", this.website as Parcelable?)
          } else if (Serializable::class.java.isAssignableFrom(WebsiteModel::class.java)) {
            result.putSerializable("website", this.website as Serializable?)
          }
          return result
        }
  }

  companion object {
    /**
     * A null website is still stored under the key, so the receiving screen gets an explicit null.
     */
    public fun actionTabsFragmentToBrowserFragment(website: WebsiteModel? = null): NavDirections =
        ActionTabsFragmentToBrowserFragment(website)
  }
}

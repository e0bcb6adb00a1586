/*
 * Converts the browser screen's one optional website argument between this typed object and the
 * two forms navigation stores it in, a Bundle and a SavedStateHandle, always under the key
 * "website". The to- methods write the value as Parcelable or as Serializable, depending on which
 * interface the model type implements. The from- methods read it back and return a null website
 * when the key is absent. They throw UnsupportedOperationException when the model implements
 * neither interface.
 */
package rs.browser.ui.main.browser

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import rs.browser.data.WebsiteModel

data class BrowserFragmentArgs(
    val website: WebsiteModel? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both is stored as Parcelable. If it
        // implements neither, nothing is put and the result stays empty, which fromBundle later
        // reads as a null website.
        if (Parcelable::class.java.isAssignableFrom(WebsiteModel::class.java)) {
            result.putParcelable("website", this.website as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(WebsiteModel::class.java)) {
            result.putSerializable("website", this.website as Serializable?)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(WebsiteModel::class.java)) {
            result.set("website", this.website as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(WebsiteModel::class.java)) {
            result.set("website", this.website as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BrowserFragmentArgs {
            // Setting the class loader before reading lets the bundle unparcel the app's own model
            // class.
            bundle.setClassLoader(BrowserFragmentArgs::class.java.classLoader)
            val __website : WebsiteModel?
            if (bundle.containsKey("website")) {
                if (Parcelable::class.java.isAssignableFrom(WebsiteModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(WebsiteModel::class.java)) {
                    __website = bundle.get("website") as WebsiteModel?
                } else {
                    throw UnsupportedOperationException(WebsiteModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __website  = null
            }
            return BrowserFragmentArgs(__website)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BrowserFragmentArgs {
            val __website : WebsiteModel?
            if (savedStateHandle.contains("website")) {
                if (Parcelable::class.java.isAssignableFrom(WebsiteModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(WebsiteModel::class.java)) {
                    __website = savedStateHandle.get<WebsiteModel?>("website")
                } else {
                    throw UnsupportedOperationException(WebsiteModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __website  = null
            }
            return BrowserFragmentArgs(__website)
        }
    }
}

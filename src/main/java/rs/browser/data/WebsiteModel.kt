/*
 * Website record with per-site settings and a history of WebsiteChild entries. Its Parceler stores
 * only id, url and isMobile, so after a round trip every other field and the history hold their
 * defaults.
 */
package rs.browser.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Ignore
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import rs.browser.ui.main.browser.webview.BrowsingState

@Parcelize
data class WebsiteModel (
    override var id: Long = 0L,
    override var name: String = "",
    var isMobile: Boolean = true,
    override var url: String = "",
    override var state: BrowsingState? = null,
    var jsEnabled: Boolean = true,
    var hasTab: Boolean = true,
    var hasShortcut: Boolean = true
) : Parcelable, Website {

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; each copy starts
     * with an empty deque.
     */
    @Ignore
    var history: ArrayDeque<WebsiteChild> = ArrayDeque()

    // Reads the fields in the order the companion writes them
    constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        url = parcel.readString()!!,
        isMobile = parcel.readByte() != 0.toByte()
    )

    companion object : Parceler<WebsiteModel> {

        override fun WebsiteModel.write(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(url)
            // Writes 1 for true and 0 for false; the reading constructor treats any nonzero byte
            // as true.
            parcel.writeByte(if (isMobile) 1 else 0)
        }

        override fun create(parcel: Parcel): WebsiteModel {
            return WebsiteModel(parcel)
        }
    }
}

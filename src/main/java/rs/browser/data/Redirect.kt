/*
 * Room entity pairing a redirect URL with a base_website_id; leaving id at 0 lets Room generate
 * the key.
 */
package rs.browser.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Redirect(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name="base_website_id") val baseDomainId: Long,
    @ColumnInfo(name="redirect_url") val redirectUrl: String
)

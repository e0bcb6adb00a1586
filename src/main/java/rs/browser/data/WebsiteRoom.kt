package rs.browser.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only url has no default, so every construction must supply it. An id of 0 lets Room generate
 * the key on insert.
 */
@Entity(tableName = "websites_list")
data class WebsiteRoom(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    var isMobile: Boolean = true,
    var name: String = "",
    val url: String,
    var jsEnabled: Boolean = true,
    @ColumnInfo(defaultValue = "1") var hasTab: Boolean = true,
    @ColumnInfo(defaultValue = "1") var hasShortcut: Boolean = false
)

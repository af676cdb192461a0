/*
 * Holds one bottom sheet row: its view id, icon and label resources, and whether it is shown and
 * enabled.
 */
package app.lifecycle

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

/**
 * Java serialization skips the transient tag, so an item restored from saved state has a null tag.
 */
data class BottomSheetMenuItem(
    val id: Int,
    @DrawableRes val iconId: Int,
    @StringRes val name: Int,
    @Transient val tag: Any?,
    val visible: Boolean,
    val enabled: Boolean
) : Serializable {
    companion object
}

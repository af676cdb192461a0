/*
 * StatusType maps each of three states to a palette colour, a string resource and a drawable
 * through exhaustive `when` getters. It satisfies TileIcon by returning the drawable as the icon
 * and the label as the description. createIcon combines the drawable and colour into a tinted
 * platform Icon.
 */
package app.design

import android.content.Context
import android.graphics.drawable.Icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import appwidget.common.TileIcon
import ui.theme.ColorPalette

enum class StatusType : TileIcon {
    Positive,
    Negative,
    Neutral;

    val color: Color
        get() = when (this) {
            Positive -> ColorPalette.getColor62()
            Negative -> ColorPalette.getColor30()
            Neutral -> ColorPalette.getColor08()
        }

    val labelRes: Int
        get() = when (this) {
            Positive -> StringIds.statusPositive
            Negative -> StringIds.statusNegative
            Neutral -> StringIds.statusNeutral
        }

    val iconRes: Int
        get() = when (this) {
            Positive -> DrawableIds.statusPositive
            Negative -> DrawableIds.statusNegative
            Neutral -> DrawableIds.statusNeutral
        }

    /**
     * The context is not used, so the same drawable id comes back for every context.
     */
    override fun icon(context: Context): Int = iconRes

    override val descriptionRes: Int
        get() = labelRes

    /**
     * The Compose colour is converted to an ARGB int because the platform Icon's setTint takes a
     * packed colour.
     */
    fun createIcon(context: Context): Icon {
        return Icon.createWithResource(context, iconRes)
            .setTint(color.toArgb())
    }
}

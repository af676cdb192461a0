package appwidget.common

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An icon a widget tile shows beside its value, with the text read out for it.
 */
interface TileIcon {
    @DrawableRes
    fun icon(context: Context): Int

    @get:StringRes
    val descriptionRes: Int
}

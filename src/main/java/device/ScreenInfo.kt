package device

import android.content.Context

/** Facts about the device's screen that decide how a screen may be laid out. */
class ScreenInfo(private val context: Context) {
    /** Phones (smallest width under 600dp) keep the start screens in portrait; tablets may turn. */
    fun isPortraitOnly(): Boolean = context.resources.configuration.smallestScreenWidthDp < 600
}

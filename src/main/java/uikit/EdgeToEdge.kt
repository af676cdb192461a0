package uikit

import android.os.Build

object EdgeToEdge {
    /** Android 15 lays every app out edge to edge, under the system bars. */
    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
}

package util

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment

/**
 * True when Android draws the app edge to edge: from Android 15 (API 35) for apps that target
 * it, so screens must pad themselves for the system bars.
 */
fun Context.isEdgeToEdgeEnabled(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
        applicationInfo.targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM

fun Fragment.isEdgeToEdgeEnabled(): Boolean = requireContext().isEdgeToEdgeEnabled()

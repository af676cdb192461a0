package util

import android.content.Context
import android.os.Build
import java.io.File

/** Facts about the device the app runs on. */
class DeviceHelper(private val context: Context) {
    /** A build signed with test keys, or an `su` binary on one of the usual paths, marks a rooted device. */
    fun isDeviceRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    private companion object {
        val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su")
    }
}

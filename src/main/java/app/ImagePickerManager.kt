package app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Picks images for the app; sends the user to the app's system settings to grant access. */
class ImagePickerManager(private val context: Context) {
    fun appSettingsIntent(): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

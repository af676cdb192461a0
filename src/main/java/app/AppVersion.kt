package app

import android.content.Context

/** The installed app's version name, or null when the package manager reports none. */
fun appVersionName(context: Context): String? =
    runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()

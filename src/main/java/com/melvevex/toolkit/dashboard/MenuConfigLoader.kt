/*
 * Reads menuConfig.json from the activity's assets and parses it with the activity's Moshi
 * instance. Any exception during opening or parsing is logged and turned into a null result.
 */
package com.melvevex.toolkit.dashboard

import app.util2.AppLog
import okio.buffer
import okio.source

class MenuConfigLoader(private val activity: LegacyDashboardActivity) {

    fun load(): MenuConfig? = try {
        activity.resources.assets.open("menuConfig.json").source().use { source ->
            activity.moshi.adapter(MenuConfig::class.java).fromJson(source.buffer())
        }
    } catch (e: Exception) {
        AppLog.logErrorWithException(e, "Failed to load menu config")
        null
    }
}

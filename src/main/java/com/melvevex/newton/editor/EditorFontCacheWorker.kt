/*
 * Schedules and runs background work that caches the font family of each preset returned by
 * FontPreset.allPresets through a DeviceFontLoader. enqueueUnique submits a one-time request under
 * a single fixed name with the REPLACE policy and a connected-network constraint, so the work only
 * runs while a network is available. doWork caches the presets one after another on the IO
 * dispatcher and reports success once all of them are done.
 */
package com.melvevex.newton.editor

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.editor.DeviceFontLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditorFontCacheWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {
    companion object {
        /**
         * The class's simple name serves as the unique work name, so every call to enqueueUnique
         * targets the same chain.
         */
        private val UNIQUE_WORK_NAME = EditorFontCacheWorker::class.java.simpleName

        fun enqueueUnique(context: Context) {
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    UNIQUE_WORK_NAME,
                    ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequestBuilder<EditorFontCacheWorker>()
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                        .build()
                )
        }
    }

    private val fontCache: DeviceFontLoader = DeviceFontLoader(context)

    /**
     * withContext moves the caching calls onto the IO dispatcher instead of the dispatcher the
     * worker would otherwise use.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // An exception from cacheFontFamily stops the remaining presets and fails the work instead of
        // reaching success.
        FontPreset.allPresets().forEach { fontCache.cacheFontFamily(it) }
        return@withContext Result.success()
    }
}

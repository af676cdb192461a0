/*
 * Schedules and runs a single background call to DrasaRelService.refreshAll() through WorkManager.
 * enqueue submits a network-constrained one-time request under a fixed unique name. WorkManager
 * later calls doWork, which turns a normal return into success and any Exception into failure.
 */
package com.melvevex.drasarel

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.drasarel.DrasaRelService

/**
 * One-shot worker that calls DrasaRelService.refreshAll().
 *
 * Runs only while a network connection is available; reports failure when the
 * refresh throws.
 */
class DrasaRelRefreshWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val drasaRel: DrasaRelService,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            drasaRel.refreshAll()
            Result.success()
        } catch (e: Exception) {
            // Failure ends this request without a WorkManager retry, so refreshing again needs
            // another enqueue call.
            Result.failure()
        }
    }

    companion object {
        fun enqueue(context: Context) {
            val request = OneTimeWorkRequest.Builder(DrasaRelRefreshWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .build()
            // With KEEP, a call made while the named work is still pending or running is dropped,
            // so repeated calls do not stack up duplicate refreshes.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "DrasaRelRefreshWorker",
                    ExistingWorkPolicy.KEEP,
                    request,
                )
        }
    }
}

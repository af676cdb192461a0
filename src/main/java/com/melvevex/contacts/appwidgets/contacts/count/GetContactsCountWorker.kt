package com.melvevex.contacts.appwidgets.contacts.count

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.changeevent.ResultState
import app.contacts.Toggle
import app.contacts.contactsComponent
import app.contacts.count.ContactsCountAppWidget
import app.contacts.count.ContactsCountState
import app.contacts.count.ContactsCountFileProvider
import app.contacts3.ContactsCountFetcher
import app.splash.SuccessCheckUseCase
import app.util2.AppLog
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx3.await

/**
 * Worker intended to get current contacts count and update Glance widgets.
 */
internal class GetContactsCountWorker(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    lateinit var getContactsCount: ContactsCountFetcher
    lateinit var authenticateLastAccount: SuccessCheckUseCase

    /**
     * If no component exists yet, the application is toggled (when it implements Toggle) and
     * injection is tried again. If it still fails, the fields stay unset and doWork returns
     * failure early.
     */
    init {
        if (context.contactsComponent() == null) {
            (context.applicationContext as? Toggle)?.isEnabled
            context.contactsComponent()?.injectCountWorker(this)
        } else {
            context.contactsComponent()?.injectCountWorker(this)
        }
    }

    /**
     * Called to retrieve contacts count via [getContactsCount] and post an update to the widget.
     * In case the count cannot be retrieved, the process is retried with exponential backoff as the
     * last status of the widget is unknown. After [maxRetries] attempts, the work fails and the
     * widget shows an error.
     */
    override suspend fun doWork(): Result {
        val ids = GlanceAppWidgetManager(context).getGlanceIds(ContactsCountAppWidget::class.java)

        // This covers the case where the init block could not inject. The widgets fall back to the
        // empty (null) state.
        if (!this::getContactsCount.isInitialized || !this::authenticateLastAccount.isInitialized) {
            AppLog.error("Widget: ContactCount", "use cases are not initialized.")
            updateGlances(ids = ids, newState = ContactsCountState(null))
            return Result.failure()
        }

        // no need to continue if cannot get a valid access token
        val isAuthenticated = authenticateLastAccount()
            .subscribeOn(Schedulers.io())
            .await()
            .getOrDefault(false)
        // Without an authenticated account the widgets show the empty state. This run ends with
        // failure and is not retried.
        if (!isAuthenticated) {
            AppLog.error("Widget: ContactCount", "no authenticated account.")
            updateGlances(ids = ids, newState = ContactsCountState(null))
            return Result.failure()
        }

        updateGlances(ids = ids, newState = ContactsCountState(ResultState.Loading))

        val getContactsCountState = getContactsCount().subscribeOn(Schedulers.io()).await()
        return when {
            // runAttemptCount starts at 0, so attempts 0–4 retry and the sixth run shows the
            // error. With a 30-minute exponential backoff the waits are 30, 60, 120 and 240
            // minutes, then WorkManager's maximum backoff.
            getContactsCountState.isFailure -> if (runAttemptCount < maxRetries) {
                // Loading stays visible while the retry waits.
                updateGlances(ids = ids, newState = ContactsCountState(ResultState.Loading))
                Result.retry()
            } else {
                updateGlances(ids = ids, newState = ContactsCountState(ResultState.Error()))
                Result.failure()
            }
            else -> {
                // This cannot throw, because the failure case is handled in the branch above.
                val payload = getContactsCountState.getOrThrow()
                updateGlances(
                    ids = ids,
                    newState = ContactsCountState(ResultState.Data(payload.toLong())),
                )
                Result.success()
            }
        }
    }

    /**
     * Updates the glances to use the new [newState].
     */
    private suspend fun updateGlances(ids: List<GlanceId>, newState: ContactsCountState) {
        // Every widget instance gets the same state. Writing the state does not redraw the
        // widgets, so updateAll follows.
        ids.forEach { id ->
            updateAppWidgetState(
                context = context,
                definition = ContactsCountFileProvider,
                glanceId = id,
            ) { newState }
        }
        ContactsCountAppWidget().updateAll(context)
    }

    companion object {

        /**
         * Maximum amount of attempts before the work fails.
         */
        private const val maxRetries: Int = 5

        /**
         * Enqueue and cancel find the work through this name. Renaming the class leaves work
         * scheduled under the old name out of reach.
         */
        private val uniqueWorkName: String = GetContactsCountWorker::class.java.simpleName

        private val refreshInterval: Duration = Duration.ofMinutes(30)

        /**
         * Enqueues a request.
         *
         * @param context Application context.
         * @param restartRefresh Set to true to restart refresh.
         */
        fun enqueueRefresh(context: Context, restartRefresh: Boolean = false) {
            // Backoff starts at the same 30 minutes as the period. Runs wait for a connected
            // network instead of failing offline.
            val request = PeriodicWorkRequest.Builder(GetContactsCountWorker::class.java, refreshInterval)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    refreshInterval.seconds,
                    TimeUnit.SECONDS,
                )
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .build()
            // CANCEL_AND_REENQUEUE drops the existing schedule and starts a new period. KEEP
            // leaves a scheduled refresh untouched, so repeated calls change nothing.
            val policy = when (restartRefresh) {
                true -> ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE
                false -> ExistingPeriodicWorkPolicy.KEEP
            }
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(uniqueWorkName, policy, request)
        }

        /**
         * Resets the state of each glance and restarts the refresh.
         *
         * @param context Application context.
         */
        suspend fun refreshAllGlances(context: Context) {
            val ids = GlanceAppWidgetManager(context).getGlanceIds(ContactsCountAppWidget::class.java)
            ids.forEach { id ->
                updateAppWidgetState(
                    context = context,
                    definition = ContactsCountFileProvider,
                    glanceId = id,
                ) { ContactsCountState(result = null) }
            }
            // The widgets are reset here without a redraw. The restarted work writes the next
            // state and calls updateAll.
            enqueueRefresh(context, restartRefresh = true)
        }

        /**
         * Called when the glance[s] is/are in some way removed.
         */
        fun cancelRefresh(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
        }
    }
}

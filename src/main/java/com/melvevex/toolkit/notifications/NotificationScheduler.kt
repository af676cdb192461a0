/*
 * Queues one-time WorkManager requests that run NotificationsWorker after a delay, one kind per
 * WorkType, and cancels them. Each kind uses a fixed UUID from NotificationIds both as the request
 * id and, as a string, as its unique work name. So at most one request per kind is pending, and a
 * new call replaces the old one with a fresh delay. The input data carries the type, username,
 * environment and, for drafts, the campaign id, which the worker checks against the signed-in
 * account when it runs.
 */
package com.melvevex.toolkit.notifications

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.changeevent.NotificationIds
import com.melvevex.toolkit.notifications.NotificationsWorker.Companion.CAMPAIGN_ID_KEY
import com.melvevex.toolkit.notifications.NotificationsWorker.Companion.ENABLE_LOCAL_NOTIFICATIONS
import com.melvevex.toolkit.notifications.NotificationsWorker.Companion.ENVIRONMENT_KEY
import com.melvevex.toolkit.notifications.NotificationsWorker.Companion.TYPE_KEY
import com.melvevex.toolkit.notifications.NotificationsWorker.Companion.USERNAME_KEY
import com.melvevex.toolkit.notifications.NotificationsWorker.WorkType
import app.config.CompositeConfigSource
import app.prefs.AppPreferences
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * All three scheduling methods read the same stored delay, so a nonzero value there overrides
 * every per-kind default at once.
 */
class NotificationScheduler @Inject constructor(
    private val workManager: WorkManager,
    private val appPreferences: AppPreferences,
    private val remoteParameters: CompositeConfigSource
) {

    /**
     * Despite its name, this only cancels the pending request for the given type. It finds the
     * request by the same UUID that the matching schedule method set with setId.
     */
    fun schedule(workType: NotificationsWorker.WorkType) {
        when (workType) {
            WorkType.INACTIVE_USER_PUSH_NOTIFICATION -> {
                workManager.cancelWorkById(NotificationIds.inactiveUserUuid)
            }
            WorkType.DRAFT_NOT_SENT_PUSH_NOTIFICATION -> {
                workManager.cancelWorkById(NotificationIds.draftNotSentUuid)
            }
            WorkType.NO_CONTACTS_ADDED_PUSH_NOTIFICATION -> {
                workManager.cancelWorkById(NotificationIds.noContactsAddedUuid)
            }
        }
    }

    fun scheduleDraftNotSent(campaignId: String, username: String, environment: String) {
        // A null flag counts as off, so nothing is queued; the worker checks the same flag again
        // when it runs.
        if (remoteParameters.getBoolean(ENABLE_LOCAL_NOTIFICATIONS) == true) {
            // Stored minutes win unless they are 0, in which case the default is one day: a stored
            // 0 gives 1440 minutes, while a stored 30 gives 30.
            val delayTime = appPreferences.defaultLocalNotificationsDelayMinutes.takeIf { it != 0L } ?: TimeUnit.DAYS.toMinutes(1)
            // Only this kind requires a connected network, since the worker queries campaigns
            // before it posts the reminder.
            val draftNotSentWork = OneTimeWorkRequestBuilder<NotificationsWorker>()
                .setId(NotificationIds.draftNotSentUuid)
                .setInitialDelay(delayTime, TimeUnit.MINUTES)
                .setInputData(
                    workDataOf(
                        TYPE_KEY to WorkType.DRAFT_NOT_SENT_PUSH_NOTIFICATION.toString(),
                        USERNAME_KEY to username,
                        ENVIRONMENT_KEY to environment,
                        CAMPAIGN_ID_KEY to campaignId,
                    )
                ).setConstraints(
                    Constraints(
                        requiredNetworkType = NetworkType.CONNECTED
                    )
                )
                .build()
            // REPLACE cancels a still-pending draft request with this name and starts the delay
            // again, so the campaign id from the newest call is the one delivered.
            workManager.enqueueUniqueWork(
                NotificationIds.draftNotSentUuid.toString(),
                ExistingWorkPolicy.REPLACE,
                draftNotSentWork
            )
        }
      }

    fun scheduleInactiveUser(username: String, environment: String) {
        // Same rule with a three-day default, so a stored 0 gives 4320 minutes. Unlike drafts,
        // this is queued whatever the remote flag says; the worker fails the run if the flag is
        // off when it executes.
        val delayTime = appPreferences.defaultLocalNotificationsDelayMinutes.takeIf { it != 0L }
            ?: TimeUnit.DAYS.toMinutes(3)

        // No constraints are set here, so this request does not wait for a network connection.
        val inactiveUserWork = OneTimeWorkRequestBuilder<NotificationsWorker>()
            .setId(NotificationIds.inactiveUserUuid)
            .setInitialDelay(delayTime, TimeUnit.MINUTES)
            .setInputData(
                workDataOf(
                    USERNAME_KEY to username,
                    ENVIRONMENT_KEY to environment,
                    TYPE_KEY to WorkType.INACTIVE_USER_PUSH_NOTIFICATION.toString()
                ),
            ).build()
        workManager.enqueueUniqueWork(
            NotificationIds.inactiveUserUuid.toString(),
            ExistingWorkPolicy.REPLACE,
            inactiveUserWork
        )
    }

    /**
     * The default delay here is seven days, or 10080 minutes, when the stored value is 0.
     */
    fun scheduleNoContactsAdded(username: String, environment: String) {
        val delayTime = appPreferences.defaultLocalNotificationsDelayMinutes.takeIf { it != 0L }
            ?: TimeUnit.DAYS.toMinutes(7)

        val inactiveUserWork = OneTimeWorkRequestBuilder<NotificationsWorker>()
            .setId(NotificationIds.noContactsAddedUuid)
            .setInitialDelay(delayTime, TimeUnit.MINUTES)
            .setInputData(
                workDataOf(
                    USERNAME_KEY to username,
                    ENVIRONMENT_KEY to environment,
                    TYPE_KEY to WorkType.NO_CONTACTS_ADDED_PUSH_NOTIFICATION.toString()
                ),
            ).build()
        // Because the name is fixed and the policy is REPLACE, each call restarts the countdown
        // for this notification.
        workManager.enqueueUniqueWork(
            NotificationIds.noContactsAddedUuid.toString(),
            ExistingWorkPolicy.REPLACE,
            inactiveUserWork
        )
    }
}

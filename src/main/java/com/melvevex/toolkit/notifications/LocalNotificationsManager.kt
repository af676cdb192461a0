/*
 * Schedules one-off background jobs that post a local notification, either at once or after a
 * delay, and runs them in the nested worker. The scheduling side packs the kind and the first name
 * into the job's input data, and the worker reads them back by the same keys to choose the text.
 * The email only goes into the job's name.
 */
package com.melvevex.toolkit.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.melvevex.toolkit.R
import java.util.concurrent.TimeUnit

/**
 * The local notifications for a user who has just signed up: a welcome at once and, a day later, a
 * reminder to come back, each addressed by first name. WorkManager posts them, once per user.
 */
class LocalNotificationsManager(private val workManager: WorkManager) {

    fun scheduleNotification(email: String, firstName: String) = enqueue(email, firstName, WELCOME, 0)

    /**
     * TimeUnit.DAYS.toMinutes(1) is 1440, so the reminder goes out a day after it is scheduled.
     */
    fun scheduleReminder(email: String, firstName: String) = enqueue(email, firstName, REMINDER, TimeUnit.DAYS.toMinutes(1))

    private fun enqueue(email: String, firstName: String, kind: String, delayMinutes: Long) {
        val request = OneTimeWorkRequestBuilder<LocalNotificationWorker>()
            .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
            .setInputData(workDataOf(KIND_KEY to kind, FIRST_NAME_KEY to firstName))
            .build()
        // The job name joins kind and email, such as "reminder:" followed by the address.
        // Scheduling the same kind for the same email again replaces the pending job instead of
        // adding a second one.
        workManager.enqueueUniqueWork("$kind:$email", ExistingWorkPolicy.REPLACE, request)
    }

    /** Posts the welcome or the reminder its input names. */
    class LocalNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result {
            // Without a kind the job fails, and any kind other than WELCOME gets the reminder
            // text.
            val kind = inputData.getString(KIND_KEY) ?: return Result.failure()
            val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    applicationContext.getString(R.string.local_notifications_channel), NotificationManager.IMPORTANCE_DEFAULT))
            }
            val text = applicationContext.getString(
                if (kind == WELCOME) R.string.local_notification_welcome else R.string.local_notification_reminder,
                inputData.getString(FIRST_NAME_KEY).orEmpty()
            )
            // The id comes from the kind alone, so a newer notification of the same kind replaces
            // one still shown, whichever user it was for.
            manager.notify(kind.hashCode(), NotificationCompat.Builder(applicationContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_ctct_logo).setContentText(text).setAutoCancel(true).build())
            return Result.success()
        }
    }

    private companion object {
        const val WELCOME = "welcome"
        const val REMINDER = "reminder"
        const val KIND_KEY = "kind"
        const val FIRST_NAME_KEY = "first_name"
        const val CHANNEL_ID = "signup"
    }
}

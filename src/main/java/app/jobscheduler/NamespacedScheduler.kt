/*
 * Returns a view of the given scheduler limited to one fixed job namespace.
 */
package app.jobscheduler

import android.app.job.JobScheduler

internal object NamespacedScheduler {
    fun forWorkNamespace(jobScheduler: JobScheduler): JobScheduler {
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler")
    }
}

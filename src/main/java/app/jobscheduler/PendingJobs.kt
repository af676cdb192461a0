/*
 * Returns the scheduler's pending jobs exactly as it reports them.
 */
package app.jobscheduler

import android.app.job.JobInfo
import android.app.job.JobScheduler

internal object PendingJobs {
    fun getPendingJobs(jobScheduler: JobScheduler): List<JobInfo> {
        return jobScheduler.allPendingJobs
    }
}

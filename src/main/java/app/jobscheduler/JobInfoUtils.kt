/*
 * Sets the network that a job requires on its builder; a null request is passed on unchanged.
 */
package app.jobscheduler

import android.app.job.JobInfo
import android.net.NetworkRequest

internal object JobInfoUtils {
    fun applyNetworkRequest(
        builder: JobInfo.Builder,
        request: NetworkRequest?,
    ) {
        builder.setRequiredNetwork(request)
    }
}

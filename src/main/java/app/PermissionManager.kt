package app

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.melvevex.app.PermissionRequest
import utils.InAppNotification
import java.lang.ref.WeakReference

/**
 * Asks the system for a [PermissionRequest]'s permissions (its id is the request code) and sorts
 * the answer: all granted, denied with a rationale still to show, or denied.
 */
class PermissionManager {
    enum class PermissionRequestResult { PERMISSIONS_GRANTED, SHOW_PERMISSIONS_RATIONALE, PERMISSIONS_DENIED }

    private val pending = mutableMapOf<Int, Pair<PermissionRequest, WeakReference<Activity>>>()

    fun request(activity: Activity, request: PermissionRequest) {
        pending[request.id] = request to WeakReference(activity)
        ActivityCompat.requestPermissions(activity, request.permissions.toTypedArray(), request.id)
    }

    /** The request waiting for [requestCode]'s answer, or null when none is. */
    fun requestFor(requestCode: Int): PermissionRequest? = pending[requestCode]?.first

    fun handleResult(
        requestCode: Int,
        grantResults: IntArray,
        onResult: (PermissionRequestResult, PermissionRequest) -> Unit
    ) {
        val (request, activityRef) = pending.remove(requestCode) ?: return
        val activity = activityRef.get()
        val result = when {
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } ->
                PermissionRequestResult.PERMISSIONS_GRANTED
            activity != null && !request.isRationaleScreenShown && request.shouldShowRationale(activity) ->
                PermissionRequestResult.SHOW_PERMISSIONS_RATIONALE
            else -> PermissionRequestResult.PERMISSIONS_DENIED
        }
        onResult(result, request)
    }
}

/** Tells the user in a banner over [containerId] that the request's permissions were refused. */
fun showPermissionDeniedBanner(request: PermissionRequest, activity: Activity, containerId: Int) {
    InAppNotification.show(
        activity, activity.getString(request.errorMessage), InAppNotification.Type.WARNING, containerId
    )
}

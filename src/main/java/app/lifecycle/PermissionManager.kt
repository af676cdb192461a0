package app.lifecycle

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.melvevex.app.PermissionRequest

/**
 * Asks the system for a [PermissionRequest]'s permissions (its id is the request code) and sorts
 * the answer the activity receives in onRequestPermissionsResult.
 */
class PermissionManager {

    enum class Result {
        SHOW_PERMISSIONS_RATIONALE,
        PERMISSIONS_GRANTED,
        PERMISSIONS_DENIED
    }

    private val pending = mutableMapOf<Int, PermissionRequest>()

    fun requestPermissions(activity: Activity, request: PermissionRequest) {
        pending[request.id] = request
        ActivityCompat.requestPermissions(activity, request.permissions.toTypedArray(), request.id)
    }

    /** As above, the answer going to [fragment]'s onRequestPermissionsResult. */
    fun requestPermissions(fragment: Fragment, request: PermissionRequest) {
        pending[request.id] = request
        fragment.requestPermissions(request.permissions.toTypedArray(), request.id)
    }

    /**
     * Answers for a code this manager did not ask with are ignored. A first refusal asks for the
     * rationale; a refusal after the rationale was shown is final.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        grantResults: IntArray,
        onResult: (Result, PermissionRequest) -> Unit
    ) {
        val request = pending.remove(requestCode) ?: return
        val result = when {
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } ->
                Result.PERMISSIONS_GRANTED
            !request.isRationaleScreenShown -> Result.SHOW_PERMISSIONS_RATIONALE
            else -> Result.PERMISSIONS_DENIED
        }
        onResult(result, request)
    }
}

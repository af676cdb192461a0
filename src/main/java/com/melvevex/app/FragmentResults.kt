package com.melvevex.app

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment

/**
 * Registers [fragment] for the result of an activity it starts. [onResult] gets the returned data
 * when the activity finished with RESULT_OK, and null when it was cancelled.
 */
fun registerStartActivityForResult(fragment: Fragment, onResult: (Intent?) -> Unit): ActivityResultLauncher<Intent> =
    fragment.registerForActivityResult(StartActivityForResult()) { result ->
        onResult(if (result.resultCode == Activity.RESULT_OK) result.data else null)
    }

/**
 * Asks for [request]'s permissions from [fragment], explaining them first when the system says a
 * rationale is due. A null request means nothing is missing, so nothing is asked.
 */
fun requestPermissionWithRationale(fragment: Fragment, request: PermissionRequest?) {
    if (request == null) return
    if (request.shouldShowRationale(fragment.requireActivity())) {
        request.showRationaleDialog(fragment)
    } else {
        fragment.requestPermissions(request.permissions.toTypedArray(), request.id)
    }
}

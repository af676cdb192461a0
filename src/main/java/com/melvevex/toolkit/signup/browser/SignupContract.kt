/*
 * Adapts the browser signup flow to the Activity Result API. It builds the intent that starts
 * SignupManagementActivity and turns that activity's result code and extras into a SignupResult.
 */
package com.melvevex.toolkit.signup.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import signup.SignupResult
import signup.supports

class SignupContract() : ActivityResultContract<SignupRequest, SignupResult>() {
    override fun createIntent(context: Context, input: SignupRequest): Intent {
        val intent = SignupManagementActivity.createRequestIntent(context, input)
        // When supports(context) is false, the intent gets FLAG_ACTIVITY_NEW_TASK so it starts in
        // its own task.
        if (!supports(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): SignupResult {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val responseExtras: SignupResponse? = intent?.extras?.getParcelable("SIGNUP_RESPONSE")
                // A missing or blank errorCode counts as success. A code such as " 5 " is trimmed
                // and parsed, and a non-numeric code such as "abc" maps to fromCode(-1).
                val errorCode = responseExtras?.errorCode?.takeIf { it.isNotBlank() }?.let {
                    try {
                        ProvisioningError.fromCode(it.trim().toInt())
                    } catch (e: NumberFormatException) {
                        ProvisioningError.fromCode(-1)
                    }
                }
                return SignupResult(errorCode == null, responseExtras, errorCode)
            }
            Activity.RESULT_CANCELED -> return SignupResult(false, null, ProvisioningError.Canceled)
        }
        // Any other result code, such as a custom one, is reported as a failure with fromCode(-1).
        return SignupResult(false, null, ProvisioningError.fromCode(-1))
    }

    companion object Companion
}

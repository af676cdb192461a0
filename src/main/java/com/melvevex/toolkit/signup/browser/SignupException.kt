package com.melvevex.toolkit.signup.browser

import android.content.Intent

/**
 * A failed browser sign-up request, handed back to the caller as the result Intent of SignupManagementActivity.
 */
class SignupException(val code: Int, val error: String, cause: Throwable? = null) : Exception(error, cause) {

    /** Errors of the request itself, before the sign-up page answers. */
    object GeneralErrors {
        val invalidRequest = SignupException(ProvisioningError.Unknown(-1).errorCode, "invalid_request")
        val userCanceled = SignupException(ProvisioningError.Canceled.errorCode, "user_canceled")
        val browserNotFound = SignupException(ProvisioningError.Unknown(-2).errorCode, "browser_not_found")
    }

    fun toIntent(): Intent = Intent().putExtra(EXTRA_ERROR_CODE, code).putExtra(EXTRA_ERROR, error)

    companion object {
        const val EXTRA_ERROR_CODE = "SIGNUP_ERROR_CODE"
        const val EXTRA_ERROR = "SIGNUP_ERROR"

        fun fromTemplate(template: SignupException, cause: Throwable?): SignupException =
            SignupException(template.code, template.error, cause)
    }
}

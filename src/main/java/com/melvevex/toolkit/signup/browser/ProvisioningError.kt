package com.melvevex.toolkit.signup.browser

/**
 * Why sign-up in the browser did not provision an account. errorCode is the `error_code` the sign-up page
 * returns on its redirect (SignupManagementActivity); fromCode maps it back.
 */
sealed class ProvisioningError(val errorCode: Int) {
    data object Canceled : ProvisioningError(0)
    data object EmailAlreadyExists : ProvisioningError(1)
    data object NonceMismatch : ProvisioningError(2)
    data class Unknown(val code: Int) : ProvisioningError(code)

    companion object {
        fun fromCode(code: Int): ProvisioningError = when (code) {
            Canceled.errorCode -> Canceled
            EmailAlreadyExists.errorCode -> EmailAlreadyExists
            NonceMismatch.errorCode -> NonceMismatch
            else -> Unknown(code)
        }
    }
}

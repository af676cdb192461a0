/*
 * Sealed set of failures the API layer reports, each a Throwable. Object cases are shared
 * singletons whose stack trace is the one captured when first created.
 */
package app.api2

sealed class ApiError : Throwable() {
    object UnknownError : ApiError()
    data class BadRequestError(val errorMessage: String?) : ApiError()
    object Unauthorized : ApiError()
    object Timeout : ApiError()
    data class ForbiddenError(val error: String?) : ApiError()
    object NotFound : ApiError()
    data class GeneralError(val error: String? = null, val code: Int = -1) : ApiError()
    object NoConnection : ApiError()
    object NotPermitted : ApiError()
    object AuthPlatformValidationFailed : ApiError()
    /**
     * For example "/contacts/42" gives "42", a trailing slash gives "", and a null path gives
     * null.
     */
    data class ContactExistsError(val path: String?) : ApiError() {
        // last segment of the path
        val contactId: String?
            get() = path?.split('/')?.lastOrNull()
    }
    data class AccountComplianceError(val errorMessage: String?) : ApiError()
    data class AccountInListReviewError(val errorMessage: String?) : ApiError()
}

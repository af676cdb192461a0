package app.changepassword

import app.util2.AppLog
import com.squareup.moshi.Moshi
import com.melvevex.toolkit.account.model.ChangePasswordErrorResponse
import okhttp3.ResponseBody

/**
 * Reads the response body and parses it as a ChangePasswordErrorResponse.
 *
 * This consumes the body stream, so it can only be called once per body.
 *
 * @param errorBody The response body of the failed call
 * @return Parsed ChangePasswordErrorResponse or null if the body can't be parsed
 */
fun parseErrorResponse(errorBody: ResponseBody): ChangePasswordErrorResponse? {
    return parseErrorBody(errorBody)
}

/**
 * Checks if an error response indicates an invalid current password.
 *
 * @param errorResponse The parsed error response
 * @return true if the error indicates invalid current password
 */
fun isCurrentPasswordInvalid(errorResponse: ChangePasswordErrorResponse): Boolean {
    return hasCurrentPasswordFieldError(errorResponse)
}

/**
 * Reads the error body and parses it into a ChangePasswordErrorResponse object.
 *
 * @param errorBody The response body of the failed call
 * @return ChangePasswordErrorResponse if parsing succeeds, null otherwise
 */
private fun parseErrorBody(errorBody: ResponseBody): ChangePasswordErrorResponse? {
    // The whole body is read and its reader closed before parsing, so the body cannot be read
    // again, and a read failure here propagates instead of returning null.
    val jsonString = errorBody.charStream().buffered().use { it.readText() }

    try {
        val adapter = Moshi.Builder()
            .build()
            .adapter(ChangePasswordErrorResponse::class.java)

        return adapter.fromJson(jsonString)
    } catch (e: Exception) {
        // Any parsing exception is logged and turned into null, so a malformed body looks the same
        // to callers as an unparsable one.
        AppLog.logErrorWithException(e, "Failed to convert to ChangePasswordErrorResponse object")
        return null
    }
}

/**
 * Checks if the parsed error response has code "INVALID_DATA" and a field error
 * on "currentPassword" of type "INVALID".
 *
 * @param response The parsed error response
 * @return true if there's a field error specifically on currentPassword
 */
private fun hasCurrentPasswordFieldError(response: ChangePasswordErrorResponse): Boolean {
    // Other codes return false even if they list a currentPassword field error.
    if (response.code != "INVALID_DATA") {
        return false
    }

    val fieldErrors = response.fieldErrors
    // A null or empty list means no field error, so false.
    if (fieldErrors.isNullOrEmpty()) {
        return false
    }

    return fieldErrors.any { error ->
        error.fieldName == "currentPassword" && error.errorType == "INVALID"
    }
}

/*
 * Turns a throwable into a failed Result: an unknown host or socket timeout becomes NoConnection,
 * and anything else becomes GeneralError with its toString text.
 */
package app.api2

import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ThrowableMapper : (Throwable) -> Result<Nothing> {
    override fun invoke(it: Throwable): Result<Nothing> = Result.failure(when (it) {
        is UnknownHostException, is SocketTimeoutException -> ApiError.NoConnection
        else -> ApiError.GeneralError(it.toString())
    })
}

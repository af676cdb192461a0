package app.api2

import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Always yields a failure; lookup failures and socket timeouts become NoConnection.
 */
object ThrowableMapper : (Throwable) -> Result<ApiError> {
    override fun invoke(it: Throwable): Result<ApiError> = Result.failure(when (it) {
        is UnknownHostException, is SocketTimeoutException -> ApiError.NoConnection
        else -> ApiError.General(it.toString())
    })
}

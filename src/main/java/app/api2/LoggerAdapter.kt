package app.api2

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Hands each line of ApiClient's HTTP log to the client's log function.
 */
class LoggerAdapter(private val log: (Throwable) -> Unit) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) = log(Throwable(message))
}

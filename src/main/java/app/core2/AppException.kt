/*
 * Base app exception, carrying a message and an optional cause.
 */
package app.core2

open class AppException(message: String, cause: Throwable? = null) : Exception(message, cause)

/*
 * Subclass of AppException, sharing its message and optional cause.
 */
package app.core2

class ValidationException(message: String, cause: Throwable? = null) : AppException(message, cause)

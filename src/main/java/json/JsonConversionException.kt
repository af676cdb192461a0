/*
 * Wraps any JsonConverter failure, keeping the original error as cause.
 */
package json

class JsonConversionException(cause: Throwable) : Exception(cause)

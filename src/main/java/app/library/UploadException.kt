/*
 * Message-only exception, returned when a scaled bitmap cannot be decoded.
 */
package app.library

class UploadException(errorMessage: String, ) : Exception(errorMessage) {
}

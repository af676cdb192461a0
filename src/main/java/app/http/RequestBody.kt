/*
 * Describes a request body by content type and a stream writer; asString writes it into memory and
 * decodes UTF-8.
 */
package app.http

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

interface RequestBody {
    val contentType: String

    @Throws(IOException::class)
    fun writeTo(outputStream: OutputStream)

    @Throws(IOException::class)
    fun asString(): String = ByteArrayOutputStream()
        .also(this::writeTo)
        .toByteArray()
        .toString(Charsets.UTF_8)
}

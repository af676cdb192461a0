/*
 * Describes one HTTP request assembled by a builder that collects the method, URL, headers, body
 * and a response reader. build requires a reader and copies the headers into a new collection
 * before creating the request. The request then turns a raw response into a value by delegating to
 * that reader, and carries a mutable responseCode that starts at zero.
 */
package app.http

import java.net.MalformedURLException
import java.net.URL

class HttpRequest private constructor(
    val method: HttpMethod,
    val url: URL,
    val headers: Headers,
    val body: RequestBody?,
    private val reader: ResponseReader,
    private val label: String?,
    private val extra: Any?,
) {
    var responseCode: Int = 0

    fun read(response: RawResponse): Any? = reader.read(response)

    data class Builder(private val url: URL) {
        @Throws(MalformedURLException::class)
        constructor(url: String) : this(URL(url))

        private val headers: MutableHeaders = MutableHeaders()
        private var method: HttpMethod = HttpMethod.GET
        private var body: RequestBody? = null
        private var reader: ResponseReader? = null
        private var label: String? = null
        private var extra: Any? = null

        fun build(): HttpRequest {
            // Throws IllegalStateException if withReader was never called; the other fields have
            // defaults, such as GET.
            val resolvedReader = checkNotNull(reader) {
                "Builder is missing a response reader"
            }
            // The copy keeps later header changes on the builder out of requests already built.
            val copiedHeaders = MutableHeaders()
            copiedHeaders.addAll(headers)
            return HttpRequest(
                method = method,
                url = url,
                headers = copiedHeaders,
                body = body,
                reader = resolvedReader,
                label = label,
                extra = extra,
            )
        }

        fun addHeader(
            name: String,
            value: String,
        ): Builder = apply {
            // Replaces any earlier value under the same name.
            headers.setHeader(name, value)
        }

        fun setHeaders(headers: Headers): Builder = apply {
            this.headers.clear()
            this.headers.addAll(headers)
        }

        // A non-null body is accepted only with POST, PUT, PATCH or DELETE, so GET with a body
        // throws IllegalArgumentException; a null body passes with any method.
        fun withBody(method: HttpMethod, body: RequestBody?): Builder = apply {
            require(
                body == null ||
                    method == HttpMethod.POST ||
                    method == HttpMethod.PUT ||
                    method == HttpMethod.PATCH ||
                    method == HttpMethod.DELETE,
            ) {
                "Request requestBody cannot be used with $method method"
            }
            this.method = method
            this.body = body
        }

        fun withBodyValue(method: HttpMethod, body: Any?): Builder =
            withBody(method, body?.let(::ObjectBody))

        fun withBytes(method: HttpMethod, body: ByteArray, contentType: String): Builder =
            withBody(method, ByteArrayBody(body, contentType))

        fun withReader(reader: ResponseReader): Builder = apply {
            this.reader = reader
        }
    }

}

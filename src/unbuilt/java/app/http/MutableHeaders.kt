/*
 * Adds in-place edits to Headers; entries are keyed by name, so repeating a name overwrites its
 * value.
 */
package app.http

class MutableHeaders : Headers() {
    fun clear() {
        headerMap.clear()
    }

    fun addAll(headers: Headers) {
        headers.forEach { header ->
            setHeader(header.name, header.value)
        }
    }

    fun setHeader(name: String, value: String) {
        headerMap[name] = Header(name, value)
    }
}

/*
 * Wraps an optional Connections value that defaults to null when its key is absent.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Metadata(val connections: Connections? = null) {
    companion object
}

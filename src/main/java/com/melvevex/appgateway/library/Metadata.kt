package com.melvevex.appgateway.library

import moshi.JsonClass

/**
 * Without a connections key, connections defaults to null.
 */
@JsonClass(generateAdapter = true)
data class Metadata(val connections: Connections? = null) {
    companion object
}

/*
 * Holds a like total and an optional uri, both with defaults.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Likes(val total: Long = 0, val uri: String? = null) {
    companion object
}

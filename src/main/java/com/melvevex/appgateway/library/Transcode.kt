/*
 * Carries an optional status string that is null when not supplied.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Transcode(val status: String? = null){
    companion object
}

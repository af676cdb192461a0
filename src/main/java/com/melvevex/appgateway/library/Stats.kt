/*
 * Holds a play count that defaults to zero when absent.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Stats(val plays: Long = 0L){
    companion object
}

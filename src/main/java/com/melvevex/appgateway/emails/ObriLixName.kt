/*
 * Wraps a single required name for JSON exchange through its Moshi adapter.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObriLixName(
    val name: String
) {
    companion object
}

/*
 * JSON link object with an optional href string and an empty companion for extensions.
 */
package com.melvevex.appgateway

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Link(val href: String?) {
    companion object
}

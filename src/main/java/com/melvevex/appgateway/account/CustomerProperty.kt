/*
 * Describes one JSON key/value pair named propertyKey, propertyValue and propertySource; the
 * source defaults to SITE_OWNER_PROP when it is not given.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerProperty(
    @Json(name = "propertyKey") val key: String,
    @Json(name = "propertyValue") val value: String?,
    @Json(name = "propertySource") val source: String = CUSTOMER_PROPERTY_SOURCE
) {
    companion object {
        const val CUSTOMER_PROPERTY_SOURCE = "SITE_OWNER_PROP"
    }
}

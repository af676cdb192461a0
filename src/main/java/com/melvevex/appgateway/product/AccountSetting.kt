/*
 * Named setting with an optional string value.
 */
package com.melvevex.appgateway.product

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AccountSetting(
    val setting: String,
    val value: String? = null
) {
    companion object
}

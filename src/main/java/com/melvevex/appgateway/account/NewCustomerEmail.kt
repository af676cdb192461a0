/*
 * Holds an email address and an optional pendingRoles list, null by default, for Moshi codegen.
 */
package com.melvevex.appgateway.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class NewCustomerEmail(
    public val emailAddress: String,
    public val pendingRoles: List<String>? = null,
) {
    public companion object
}

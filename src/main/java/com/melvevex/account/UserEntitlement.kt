/*
 * Describes one entitlement by key, with two availability flags and optional allowance figures
 * that default to null.
 */
package com.melvevex.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserEntitlement(
    val key: String,
    val available: Boolean,
    val allowed: Boolean,
    val allowanceTotal: Double? = null,
    val allowanceRemaining: Double? = null,
    val allowanceUsed: Double? = null
)

/*
 * Immutable JSON model of one feature's availability, permission and optional numeric allowance.
 */
package com.melvevex.drasarel

import com.squareup.moshi.JsonClass

/**
 * JSON model of a single feature allowance.
 */
@JsonClass(generateAdapter = true)
data class FeatureAllowance(
    val key: String,
    val available: Boolean,
    val allowed: Boolean,
    val allowanceTotal: Double? = null,
    val allowanceRemaining: Double? = null,
    val unlimited: Boolean = false,
) {
    companion object
}

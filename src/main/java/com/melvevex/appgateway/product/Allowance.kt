/*
 * Usage allowance of one usage type: amounts used, recurring, individual, reset, total and
 * remaining, plus unlimited and not-allowed flags.
 */
package com.melvevex.appgateway.product

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Allowance(
    val usageType: String,
    val used: Double,
    val recurring: Double,
    val individual: Double,
    val resetValue: Double,
    val unlimited: Boolean,
    val notAllowed: Boolean,
    val total: Double,
    val remaining: Double
) {
        companion object
}

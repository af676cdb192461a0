/*
 * Holds a plan's status, campaign types, trial dates, group id and optional current plan; the
 * annotations ask Moshi to use the adapter classes named after each class.
 */
package com.melvevex.appgateway.product

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class PlanDetails(
    val status: String,
    val campaignTypesAvailable: List<Int>,
    val trialExpirationDate: Date,
    val trialEndDate: Date?,
    val planGroupId: Int,
    val currentPlan: CurrentPlan?
                      ) {
    companion object

    @JsonClass(generateAdapter = true)
    data class CurrentPlan(
        val id: Int,
        val type: String,
        val description: String?
                          ) {
        companion object
    }
}

package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.JsonClass

/**
 * A table of Plans, and a list of Feature Sections.
 */
@JsonClass(generateAdapter = true)
data class PlansFeaturesTable(
    val version: Int? = null,
    val plans: List<Plan?> = emptyList(),
    val sections: List<FeatureSection?> = emptyList()
)

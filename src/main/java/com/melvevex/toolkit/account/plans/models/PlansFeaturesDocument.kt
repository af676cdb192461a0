package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.JsonClass

/**
 * Every field defaults to null, so any of them may be missing from the JSON.
 */
@JsonClass(generateAdapter = true)
data class PlansFeaturesDocument(
    val version: Int? = null,
    val minAppVersion: String? = null,
    val desktop: PlansFeaturesTable? = null,
    val app: PlansFeaturesTable? = null
)

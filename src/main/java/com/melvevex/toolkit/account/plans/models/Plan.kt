/*
 * Holds one plan's display name and whether it is highlighted.
 */
package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Plan(
    val name: LocalizedText? = null,
    val highlighted: Boolean? = null
)

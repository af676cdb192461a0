package com.melvevex.toolkit.account.plans.models

import bx.JsonClass

/**
 * Every field defaults to null, so any of them may be missing from the JSON.
 */
@JsonClass(generateAdapter = true)
data class Plan(
    val name: LocalizedText? = null,
    val highlighted: Boolean? = null
)

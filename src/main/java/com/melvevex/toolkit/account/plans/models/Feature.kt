/*
 * Holds an optional LocalizedText title plus values and includeCountries lists, both empty when
 * absent.
 */
package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feature(
  val title: LocalizedText? = null,
  val values: List<FeatureAvailability> = emptyList(),
  val includeCountries: List<String> = emptyList()
)

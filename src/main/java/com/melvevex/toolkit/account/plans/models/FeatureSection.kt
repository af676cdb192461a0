/*
 * Holds an optional LocalizedText title plus features and includeCountries lists, both empty when
 * absent.
 */
package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureSection(
  val title: LocalizedText? = null,
  val features: List<Feature> = emptyList(),
  val includeCountries: List<String> = emptyList()
)

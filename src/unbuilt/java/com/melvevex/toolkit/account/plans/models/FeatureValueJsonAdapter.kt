package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * The when has no else branch, so a new FeatureValue subtype must be handled here before it
 * compiles.
 */
class FeatureValueJsonAdapter {
  @FromJson
  fun fromJson(value: Any?): FeatureValue = FeatureValue.parse(value)

  @ToJson
  fun toJson(featureValue: FeatureValue): Any? =
      when (featureValue) {
        is FeatureValue.BooleanAvailability -> featureValue.value
        is FeatureValue.TextAvailability -> featureValue.localizedText.values
        is FeatureValue.NotAvailable -> null
      }
}

package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * The when has no else branch, so a new FeatureAvailability subtype must be handled here before it
 * compiles.
 */
class FeatureValueJsonAdapter {
  @FromJson
  fun fromJson(value: Any?): FeatureAvailability = FeatureAvailability.fromValue(value)

  @ToJson
  fun toJson(featureValue: FeatureAvailability): Any? =
      when (featureValue) {
        is FeatureAvailability.BooleanAvailability -> featureValue.value
        is FeatureAvailability.TextAvailability -> featureValue.localizedText.values
        is FeatureAvailability.NotAvailable -> null
      }
}

/*
 * Two values, App and Desktop; @Keep keeps their names through code shrinking.
 */
package com.melvevex.toolkit.account.plans

import androidx.annotation.Keep

@Keep
enum class PlansAndFeaturesSegment {
  App,
  Desktop,
}

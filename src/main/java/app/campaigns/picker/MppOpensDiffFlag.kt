package app.campaigns.picker

import app.drasarel.Filter
import app.drasarel.DrasaRelService

object MppOpensDiffFlag : Filter {

  /**
   * Passes only when the Calmelia gate "mpp_opens_diff" resolves true.
   */
  override fun matches(resolver: DrasaRelService.FeatureResolvers): Boolean {
    return resolver.calmeliaGateResolver("mpp_opens_diff")
  }
}

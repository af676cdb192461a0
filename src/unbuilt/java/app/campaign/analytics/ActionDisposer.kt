package app.campaign.analytics

import bz.b_2

class ActionDisposer(private val disposable: b_2) : l3.r0_2 {
  override fun b() {
    disposable.b()
  }
}

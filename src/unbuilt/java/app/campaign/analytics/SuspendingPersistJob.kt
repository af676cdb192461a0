package app.campaign.analytics

import d3.gb_2

internal class SuspendingPersistJob(private val target: gb_2) {
    suspend operator fun invoke() {
        target.p()
    }
}

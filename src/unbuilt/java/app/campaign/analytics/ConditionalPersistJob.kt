package app.campaign.analytics

import d3.gb_2

/**
 * Calls [gb_2.x] on the target when [persistAll] is true, otherwise [gb_2.p].
 */
internal class ConditionalPersistJob(
    private val persistAll: Boolean,
    private val target: gb_2,
) {
    suspend operator fun invoke() {
        when (persistAll) {
            true -> target.x()
            false -> target.p()
        }
    }
}

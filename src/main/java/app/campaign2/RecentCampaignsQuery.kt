/*
 * Answers whether any GALILEO-authored campaign activity started within the last year, by
 * searching with that cutoff and checking for a non-empty list.
 */
package app.campaign2

import app.api2.ItemList
import campaign.CampaignActivitiesApi
import campaign.ProductFeature
import io.reactivex.rxjava3.core.Single
import java.time.LocalDateTime

class RecentCampaignsQuery(
    private val campaignsService: CampaignActivitiesApi
) : TaskSupplier {
    override fun invoke(): Single<Boolean> {
        val productFeatureList = ItemList(ProductFeature.GALILEO)
        // The cutoff is one year before now, formatted by DateFormatter.format and sent as the
        // earliest start.
        val twelveMonthsAgoDatetime =
            DateFormatter.format(
                LocalDateTime.now().minusYears(1)
            )

        // A null body, a null activity list or an empty list all yield false, because only the
        // presence of at least one activity matters.
        return campaignsService.searchCampaignActivities(
            1,
            afterStart = twelveMonthsAgoDatetime,
            authoringSystems = productFeatureList
        ).map { response ->
            val body = response.body()
            (body?.campaignActivities?.isNotEmpty()) ?: false
        }
    }
}

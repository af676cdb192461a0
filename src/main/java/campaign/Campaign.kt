/*
 * Holds one campaign as a data class and builds it from a CampaignJson by wrapping timestamps in
 * Date and decoding the integer status and type codes through the enum fromCode lookups.
 */
package campaign

import com.melvevex.appgateway.campaigns.CampaignJson
import java.util.Date

data class Campaign(
    val adjustedTs: Date,
    val startAt: Date?,
    val primaryActivityId: String?,
    val currentStatus: CampaignStatus,
    val campaignId: String,
    val folderId: String,
    val marketingPlanId: String,
    val defaultFlag: Boolean,
    val statusHistorySeqId: Long,
    val properties: Map<*, *>?,
    val type: CampaignType,
    val description: String?,
    val name: String,
    val createdOn: Date,
    val modifiedOn: Date,
    val inputSource: String?
) {
    /**
     * Arguments are positional and must follow the primary constructor's order; startAt stays null
     * when absent, and an unrecognized status code becomes DRAFT rather than failing.
     */
    constructor(
        json: CampaignJson
    ) : this(
        Date(json.adjustedTs),
        json.startAt?.let { Date(it) },
        json.primaryActivityId,
        CampaignStatus.fromCode(json.currentStatus),
        json.campaignId,
        json.folderId,
        json.marketingPlanId,
        json.defaultFlag,
        json.statusHistorySeqId,
        json.properties,
        CampaignType.fromCode(json.type),
        json.description,
        json.name,
        Date(json.createdOn),
        Date(json.modifiedOn),
        json.inputSource
    )
}

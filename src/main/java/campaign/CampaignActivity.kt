/*
 * Represents one activity of a campaign, linked by campaignId, and converts a CampaignActivityJson
 * into typed values: optional start and end times become Date or stay null, and the authoring
 * system, status and activity type codes are decoded by their enums.
 */
package campaign

import com.melvevex.appgateway.campaigns.CampaignActivityJson
import java.util.Date

data class CampaignActivity(
    val timezone: String?,
    val sourceName: String?,
    val statusHistorySeqId: Long,
    val isPrimary: Boolean,
    val assignmentListId: Long,
    val endAt: Date?,
    val campaignActivityId: String,
    val campaignId: String,
    val executionListIds: List<*>,
    val externalId: String?,
    val authoringSystem: AuthoringSystem,
    val documentCollectionId: String?,
    val productId: Long,
    val startOn: Date?,
    val messageCode: Long,
    val currentStatus: CampaignStatus,
    val properties: Map<*, *>?,
    val type: CampaignActivityType,
    val description: String?,
    val name: String,
    val modifiedOn: Date,
    val createdOn: Date,
    val inputSource: String
) {
    /**
     * Arguments are positional, so reordering the primary constructor silently swaps same-typed
     * values such as the four Long fields or modifiedOn and createdOn, which appear here in the
     * opposite order from Campaign.
     */
    constructor(json: CampaignActivityJson) : this(
        json.timezone,
        json.sourceName,
        json.statusHistorySeqId,
        json.isPrimary,
        json.assignmentListId,
        json.endAt?.let { Date(it) },
        json.campaignActivityId,
        json.campaignId,
        json.executionListIds,
        json.externalId,
        AuthoringSystem.fromCode(json.authoringSystem),
        json.documentCollectionId,
        json.productId,
        json.startOn?.let { Date(it) },
        json.messageCode,
        CampaignStatus.fromCode(json.currentStatus),
        json.properties,
        CampaignActivityType.fromCode(json.type),
        json.description,
        json.name,
        Date(json.modifiedOn),
        Date(json.createdOn),
        json.inputSource
    )
}

/*
 * Holds a campaign in JSON-friendly form, with timestamps as Long, status and type as Int codes
 * and properties as a String map, so that Moshi can read and write it through the generated
 * CampaignJsonJsonAdapter.
 */
package com.melvevex.appgateway.campaigns

import campaign.Campaign
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignJson(
    val adjustedTs: Long,
    val startAt: Long? = null,
    val primaryActivityId: String? = null,
    val currentStatus: Int,
    val campaignId: String,
    val folderId: String,
    val marketingPlanId: String,
    val defaultFlag: Boolean,
    val statusHistorySeqId: Long,
    val properties: Map<String, String>? = null,
    val type: Int,
    val description: String? = null,
    val name: String,
    val createdOn: Long,
    val modifiedOn: Long,
    val inputSource: String? = null
) {
    companion object;

    /**
     * Flattens a Campaign: each `.time` value becomes a Long, status and type become their
     * `.code`, and every property key and value is turned into text with toString. A null
     * properties map or startAt stays null. If two keys give the same text, associate keeps the
     * last entry.
     */
    constructor(campaign: Campaign) : this(
        adjustedTs = campaign.adjustedTs.time,
        startAt = campaign.startAt?.time,
        primaryActivityId = campaign.primaryActivityId,
        currentStatus = campaign.currentStatus.code,
        campaignId = campaign.campaignId,
        folderId = campaign.folderId,
        marketingPlanId = campaign.marketingPlanId,
        defaultFlag = campaign.defaultFlag,
        statusHistorySeqId = campaign.statusHistorySeqId,
        properties = campaign.properties?.entries?.associate { (k, v) -> k.toString() to v.toString() },
        type = campaign.type.code,
        description = campaign.description,
        name = campaign.name,
        createdOn = campaign.createdOn.time,
        modifiedOn = campaign.modifiedOn.time,
        inputSource = campaign.inputSource,
    )
}

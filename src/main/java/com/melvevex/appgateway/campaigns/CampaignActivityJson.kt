/*
 * Mirrors CampaignActivity field by field for Moshi's generated adapter, with nullable properties
 * defaulting to null, and builds itself from a CampaignActivity through the secondary constructor.
 */
package com.melvevex.appgateway.campaigns

import campaign.CampaignActivity
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignActivityJson (
    val timezone: String? = null,
    val sourceName: String? = null,
    val statusHistorySeqId: Long,
    val isPrimary: Boolean,
    val assignmentListId: Long,
    val endAt: Long? = null,
    val campaignActivityId: String,
    val campaignId: String,
    val executionListIds: List<Long>,
    val externalId: String? = null,
    val authoringSystem: Int,
    val documentCollectionId: String? = null,
    val productId: Long,
    val startOn: Long? = null,
    val messageCode: Long,
    val currentStatus: Int,
    val properties: Map<String, String>? = null,
    val type: Int,
    val description: String? = null,
    val name: String,
    val modifiedOn: Long,
    val createdOn: Long,
    val inputSource: String
) {
    /**
     * authoringSystem, currentStatus and type are stored by their code, and the four time fields
     * by .time, with a null endAt or startOn kept null. Each executionListIds element is cast to
     * Long, and an element of another type throws ClassCastException. Properties keys and values
     * go through toString, so two keys with the same string form keep only the later entry.
     */
    constructor(activity: CampaignActivity) : this(
        activity.timezone, activity.sourceName, activity.statusHistorySeqId, activity.isPrimary,
        activity.assignmentListId, activity.endAt?.time, activity.campaignActivityId, activity.campaignId,
        activity.executionListIds.map { it as Long }, activity.externalId, activity.authoringSystem.code,
        activity.documentCollectionId, activity.productId, activity.startOn?.time, activity.messageCode,
        activity.currentStatus.code, activity.properties?.entries?.associate { (k, v) -> k.toString() to v.toString() }, activity.type.code, activity.description, activity.name,
        activity.modifiedOn.time, activity.createdOn.time,
        activity.inputSource
    )

    companion object
}

package com.melvevex.appgateway.social.posts

import com.squareup.moshi.Json
import social.Network
import java.util.Date

/**
 * Profile Post activity object representation
 * profileId - social profile identifier
 * network - social network
 * networkPostId - post identifier on the social network
 * profileName - profile name
 * campaignActivityId - campaign activity id
 * campaignActivityStatus - status for social post
 * postUrl - url for live post
 * imageUrl - image url
 * statusDate - date of status
 * accountUserName - account username
 */
data class ProfilePostsActivity(
    @Json(name = "campaign_activity_id")
    val campaignActivityId: String? = "",

    @Json(name = "campaign_activity_status")
    val campaignActivityStatus: SocialPostStatus? = null,

    @Json(name = "campaign_activity_status_date")
    val statusDate: Date? = null,

    @Json(name = "network_post_id")
    val networkPostId: String? = null,

    @Json(name = "profile_id")
    val profileId: String,

    @Json(name = "profile_name")
    val profileName: String? = null,

    val network: Network,

    @Json(name = "image_url")
    val imageUrl: String? = null,

    @Json(name = "post_url")
    val postUrl: String? = null,

    @Json(name = "account_username")
    val accountUserName: String? = null
) {
    /**
     * A null status date stays null instead of becoming a Date. Every other field is copied
     * unchanged, so profileId and network must already be non-null on the JSON object.
     */
    constructor(json: ProfilePostActivityJson) : this(
        campaignActivityId = json.campaignActivityId,
        campaignActivityStatus = json.campaignActivityStatus,
        statusDate = json.statusDate?.let { Date(it) },
        networkPostId = json.networkPostId,
        profileId = json.profileId,
        profileName = json.profileName,
        network = json.network,
        imageUrl = json.imageUrl,
        postUrl = json.postUrl,
        accountUserName = json.accountUserName
    )
}

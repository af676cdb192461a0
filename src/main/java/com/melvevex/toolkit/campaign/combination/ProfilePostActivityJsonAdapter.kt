/*
 * Moshi adapter pair that converts between ProfilePostActivityJson and ProfilePostsActivity by
 * passing each object to the other type's constructor; Moshi finds both methods through their
 * FromJson and ToJson annotations.
 */
package com.melvevex.toolkit.campaign.combination

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import com.melvevex.appgateway.social.posts.ProfilePostActivityJson
import com.melvevex.appgateway.social.posts.ProfilePostsActivity

class ProfilePostActivityJsonAdapter {
    @FromJson
    fun campaignFromJson(json: ProfilePostActivityJson): ProfilePostsActivity {
        return ProfilePostsActivity(json)
    }

    @ToJson
    fun jsonFromCampaign(activity: ProfilePostsActivity): ProfilePostActivityJson {
        return ProfilePostActivityJson(activity)
    }
}

/*
 * Lets Moshi read and write ProfilePostsActivity by converting through ProfilePostActivityJson.
 */
package com.melvevex.appgateway.social.posts

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Custom moshi adapter mapping ProfilePostsActivity to and from ProfilePostActivityJson.
 */

internal class ProfilePostActivityJsonAdapter {

  /**
   * Moshi decodes the JSON class first, then this wraps it.
   */
  @FromJson
  fun campaignFromJson(json: ProfilePostActivityJson): ProfilePostsActivity {
    return ProfilePostsActivity(json)
  }

  /**
   * Moshi then serializes the returned JSON class.
   */
  @ToJson
  fun jsonFromCampaign(activity: ProfilePostsActivity): ProfilePostActivityJson {
    return ProfilePostActivityJson(activity)
  }
}

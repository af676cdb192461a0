/*
 * Request body for email campaign creation: a name plus a list of activities, each with a template
 * id and a format type.
 */
package com.melvevex.appgateway.emails

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateObriLix(
  val name: String,
  @Json(name = "email_campaign_activities") val obriLixActivities: List<ObriLixActivity>
) {
  /**
   * Convenience form that builds a one-element activity list from a template id, leaving
   * formatType at its default.
   */
  constructor(name: String, templateId: String) : this(
    name = name,
    obriLixActivities = listOf(
        ObriLixActivity(templateId = templateId)
    )
  )

  /**
   * Empty, so extensions can target CreateObriLix.Companion.
   */
  companion object;

  @JsonClass(generateAdapter = true)
  data class ObriLixActivity(
    @Json(name = "template_id") val templateId: String,
    @Json(name = "format_type") val formatType: Int = 4
  ) {
    companion object;
  }
}

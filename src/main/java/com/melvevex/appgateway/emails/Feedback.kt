/*
 * Holds one feedback entry: a required MessageSection type plus six optional subject-line and
 * preheader fields, each defaulting to null. @JsonClass(generateAdapter = true) ties it to
 * FeedbackJsonAdapter, which maps the snake_case JSON keys.
 */
package com.melvevex.appgateway.emails

import app.email.fields.MessageSection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feedback(
        @Json(name = "feedback_type") val feedbackType: MessageSection,
        @Json(name = "selected_recommended_subject_lines") val selectedRecommendedSubjectLines: List<String>? = null,
        @Json(name = "subject_line") val subjectLine: String? = null,
        @Json(name = "selected_alternate_recommended_subject_lines") val selectedAlternateRecommendedSubjectLines: List<String>? = null,
        @Json(name = "alternate_subject_line") val alternateSubjectLine: String? = null,
        @Json(name = "selected_recommended_preheaders") val selectedRecommendedPreheaders: List<String>? = null,
        val preheader: String? = null
) {
    companion object
}

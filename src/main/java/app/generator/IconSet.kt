/*
 * Holds string-resource ids for the content generator's texts as vals of one object: first the
 * home try-out card, then the generator screen's type and tone labels, error and status messages,
 * and feedback texts. Each val is an R.string id that is resolved to text with the current
 * resources when shown. Because the vals are not const, Java code reads them through the object's
 * instance getters.
 */
package app.generator

import com.melvevex.toolkit.R

/** The texts of the AI content generator's try-out card on the home screen. */
object IconSet {
    val cardTitle = R.string.content_generator_card_title
    val cardSubtitle = R.string.content_generator_card_subtitle
    val tryOutButtonText = R.string.content_generator_try_out
    val tryOutMessage = R.string.content_generator_try_out_message
    /**
     * Each check point is split into two resources, a format string and a bold text, which the
     * caller reads separately.
     */
    val firstCheckPointFormat = R.string.content_generator_check_point_1
    val firstCheckPointBoldText = R.string.content_generator_check_point_1_bold
    val secondCheckPointFormat = R.string.content_generator_check_point_2
    val secondCheckPointBoldText = R.string.content_generator_check_point_2_bold

    // contentgen: the generator screen's type and tone labels, descriptions and messages.
    val ANNOUNCEMENT = R.string.content_generator_type_announcement
    val PRODUCT_PROMOTION = R.string.content_generator_type_product_promotion
    val NEWSLETTER = R.string.content_generator_type_newsletter
    val TONE_NONE = R.string.content_generator_tone_none
    val TONE_PROFESSIONAL = R.string.content_generator_tone_professional
    val TONE_ENTHUSIASTIC = R.string.content_generator_tone_enthusiastic
    val TONE_INFORMATIVE = R.string.content_generator_tone_informative
    val TONE_APPROACHABLE = R.string.content_generator_tone_approachable
    val TONE_PERSUASIVE = R.string.content_generator_tone_persuasive
    /**
     * There are six error messages, one each for empty inputs, the feature being off, a generic
     * failure, network, rate limit and timeout.
     */
    val EMPTY_INPUTS_ERROR = R.string.content_generator_empty_inputs_error
    val NOT_ENABLED_ERROR = R.string.content_generator_not_enabled_error
    val GENERIC_ERROR = R.string.content_generator_generic_error
    val NETWORK_ERROR = R.string.content_generator_network_error
    val RATE_LIMIT_ERROR = R.string.content_generator_rate_limit_error
    val TIMEOUT_ERROR = R.string.content_generator_timeout_error
    val COPIED_MESSAGE = R.string.content_generator_copied_message
    val email_description = R.string.content_generator_email_description
    val text_description = R.string.content_generator_text_description
    /**
     * There are four feedback ids: label, description, input hint and button.
     */
    val feedback_label = R.string.content_generator_feedback_label
    val feedback_description = R.string.content_generator_feedback_description
    val feedback_hint = R.string.content_generator_feedback_hint
    val feedback_button = R.string.content_generator_feedback_button
    val timestampTitle = R.string.content_generator_timestamp_title
    val openInEditorLabel = R.string.content_generator_open_in_editor
}

/*
 * Enumerates campaign kinds, each with a fixed numeric code, plus a column adapter for storing
 * them. The adapter writes a constant's name rather than its code, while a private map indexes
 * constants by code. Both are built once, when the companion object initializes.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter
/**
 * Codes run from 1 to 66 without gaps, plus -1 for UNKNOWN, so each code identifies exactly one
 * constant.
 */
enum class CampaignType(private val code: Int) {
    UNKNOWN(-1),
    DEFAULT(1),
    BULK_EMAIL(2),
    PRODUCT_SHOWCASE(3),
    DOWNLOADABLE_CONTENT(4),
    WELCOME_PAGE(5),
    DEAL(6),
    EVENT_SPOT(7),
    SURVEY(8),
    LOYALTY(9),
    NEWSLETTER(10),
    ANNOUNCEMENT(11),
    PRODUCT_NEWS(12),
    AUTO_RESPONDER(13),
    BUSINESS_LETTER(14),
    CARD(15),
    PRESS_RELEASE(16),
    FLYER(17),
    FEEDBACK_REQUEST(18),
    RATINGS_AND_REVIEWS(19),
    EVENT_ANNOUNCEMENT(20),
    SIMPLE_COUPON(21),
    SALE_PROMOTION(22),
    PRODUCT_PROMOTION(23),
    MEMBERSHIP_DRIVE(24),
    FUNDRAISER(25),
    CUSTOM_CODE_EMAIL(26),
    FACEBOOK_DOWNLOADABLE_CONTENT(27),
    POLL(28),
    EVENT_PROMOTION_AND_MANAGEMENT(29),
    VOLUNTEER_RECRUITING(30),
    LOCAL_DEALS(31),
    SMART_COUPON(32),
    FACEBOOK_COUPON(33),
    FACEBOOK_SWEEPSTAKES(34),
    DOWNLOADABLE_CONTENT_CAMPAIGN(35),
    SURVEY_CAMPAIGN(36),
    TRANSACTIONAL_EMAIL(37),
    FB_DOWNLOADABLE_CONTENT(38),
    FB_COUPON(39),
    FB_SWEEPSTAKES(40),
    DONATION_CAMPAIGN(41),
    SITE_OWNER_LETTERS(42),
    CLASSIC_NEWSLETTER(43),
    CONFIRM_CONTACTS(44),
    COUPON(45),
    AUTO_RESPONDER_2(46),
    ANNIVERSARY(47),
    BIRTHDAY(48),
    EMAIL_SIGNUP(49),
    CONTACT_WELCOME(50),
    POLL_ACTION_BLOCK(51),
    SOCIAL_POSTS(52),
    RSVP_ACTION_BLOCK(53),
    CONTACT_UPDATE_PROFILE(54),
    CONTACT_CONFIRM_LIST_JOIN(55),
    DONATION_ACTION_BLOCK(56),
    AB_TEST(57),
    EVENT_ACTION_BLOCK(58),
    SURVEY_ACTION_BLOCK(59),
    FACEBOOK_LEAD_AD(60),
    COUPON_ACTION_BLOCK(61),
    AUTO_RESPONDER_2_1(62),
    SHOPIFY_ACTION_BLOCK(63),
    SIGNUP_FORM(64),
    FACEBOOK_INSTAGRAM_PREMIUM_AD(65),
    GOOGLE_AD(66);

    companion object {
        /**
         * associateBy keeps the last constant when keys collide; since codes are unique, it holds
         * all 67 constants, for example 8 maps to SURVEY.
         */
        private val codeMap = values()
            .associateBy { it.code }

        /**
         * The stored text depends only on the constant's name, so renaming a constant breaks
         * decoding of rows already saved, while changing its code does not.
         */
        val adapter: ColumnAdapter<CampaignType, String> = object : ColumnAdapter<CampaignType, String> {
            override fun encode(value: CampaignType): String {
                // The enum does not override toString, so this returns the name: SURVEY is stored
                // as "SURVEY", not "8".
                return value.toString()
            }

            override fun decode(databaseValue: String): CampaignType {
                // Only an exact, case-sensitive name decodes; an unknown or code string such as
                // "8" makes valueOf throw IllegalArgumentException rather than return UNKNOWN.
                return CampaignType.valueOf(databaseValue)
            }
        }
    }
}

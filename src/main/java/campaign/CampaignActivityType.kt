/*
 * Lists campaign activity kinds, each with a string name and an integer code used for lookup.
 */
package campaign

/**
 * value is a plain constructor parameter, not a property, so the string name cannot be read back
 * from a constant.
 */
enum class CampaignActivityType(value: String, val code: Int) {
    UNKNOWN("unknown", -1),
    EMAIL_BULK("emailBulk", 0x00000001),
    EMAIL_AUTO_RESPOND("emailAutoRespond", 0x00000002),
    FACEBOOK_LANDING_PAGE("facebookLandingPage", 0x00000003),
    FACEBOOK_WALL("facebookWall", 0x00000004),
    TWITTER_TWEET("twitterTweet", 0x00000005),
    TWITTER_DIRECT_MESSAGE("twitterDirectMessage", 0x00000006),
    DEAL_LANDING_PAGE("dealLandingPage", 0x00000007),
    PERMALINK("permalink", 0x00000008),
    ARCHIVE("archive", 0x00000009),
    EMAIL_TRANSACTIONAL("emailTransactional", 0x0000000A),
    LANDING_PAGE("landingPage", 0x0000000B),
    BOOST_PROMOTE("boostPromote", 0x0000000C),
    SIGNUP_FORM("signupForm", 0x0000000D),
    ACTION_BLOCK("actionBlock", 0x0000000E),
    INSTAGRAM_POST("instagramPost", 0x0000000F);

    companion object {
        /**
         * Codes 1 to 15 map one-to-one; anything else, including 0, yields UNKNOWN.
         */
        fun fromCode(code: Int): CampaignActivityType {
            return values().find { it.code == code } ?: UNKNOWN
        }
    }
}

/*
 * Maps integer authoring-system codes to named constants for decoding activity records.
 */
package campaign

enum class AuthoringSystem(val code: Int) {
    UNKNOWN(-1),
    V8AGENT(0x00000001),
    GALILEO(0x00000003),
    SAVE_LOCAL(0x00000004),
    PROVIDED_CONTENT(0x00000005),
    SOCIAL_CAMPAIGNS(0x00000006),
    DONATION_CAMPAIGNS(0x00000007),
    CAMPAIGN_LANDING_PAGES(0x00000008),
    CROSS_PLATFORM_EDITOR(0x00000009),
    CPE_LANDING_PAGES(0x0000000A);

    companion object {
        /**
         * Linear scan over values(); an unlisted code such as 2 falls back to UNKNOWN rather than
         * throwing.
         */
        fun fromCode(code: Int): AuthoringSystem {
            return values().find { it.code == code } ?: UNKNOWN
        }
    }
}

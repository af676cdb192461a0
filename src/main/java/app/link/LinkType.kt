package app.link

enum class LinkType {
    WEB,
    EMAIL,      // content linked to an email
    DOCUMENT,
    LANDING_PAGE,
    NIFT,
    PHONE,      // content linked to a phone number
    SOCIAL_LINK,
    VIDEO;

    /**
     * These lowercase names, with "social-link", are written into Link.toMap output.
     */
    override fun toString(): String {
        return when (this) {
            SOCIAL_LINK -> "social-link"
            else -> super.toString().lowercase()
        }
    }

}

/*
 * Identifies a feature flag by application name and feature name, with a hyphenated key built from
 * both. Equality and hashing compare the two names, so flags can serve as map keys or set members.
 * The companion groups the known flags by application as shared instances.
 */
package app.account

class FeatureFlag(val application: String, val feature: String) {

    /**
     * Built once at construction; application "social" with feature "enable_instagram_standalone"
     * gives "social-enable_instagram_standalone".
     */
    val key: String = "$application-$feature"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureFlag) return false

        if (application != other.application) return false
        if (feature != other.feature) return false

        return true
    }

    override fun hashCode(): Int {
        var result = application.hashCode()
        // Mixes both names, so flags that share an application but differ in feature usually hash
        // apart.
        result = 31 * result + feature.hashCode()
        return result
    }

    override fun toString(): String {
        return "CTCTFeature(application=$application, feature=$feature)"
    }

    companion object {

        // distui
        val earlyJan2024EmailAuth = FeatureFlag("distui", "enable_early_jan_2024_email_auth_changes")
        val group1EmailAuthBanner = FeatureFlag("distui", "enable_group_1_email_auth_banner")
        val showAllValidFromAddresses = FeatureFlag("distui", "enable_show_all_valid_from_addresses")

        // social
        val instagramStandalone = FeatureFlag("social", "enable_instagram_standalone")

        // cpe
        val cpeAbcTextblock = FeatureFlag("cpe", "enable_cpe_abc_textblock")
        val cpeAbcImageblock = FeatureFlag("cpe", "enable_cpe_abc_imageblock")
        val cpeAbcSocialFollowBlock = FeatureFlag("cpe", "enable_cpe_abc_social_follow_block")
        val cpeAbcSocialShareBlock = FeatureFlag("cpe", "enable_cpe_abc_social_share_block")

    }

}

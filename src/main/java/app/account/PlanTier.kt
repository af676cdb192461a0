/*
 * Defines a closed set of singleton plan tiers and looks one up from its description text.
 */
package app.account

sealed class PlanTier(private val description: String) {

    companion object {
        /**
         * Case is ignored, so "gold" gives GoldTier; text that matches no tier returns null
         * instead of a default.
         */
        fun fromDescription(description: String): PlanTier?
        = when (description.uppercase()) {
            "SILVER" -> SilverTier
            "MOBILEFREE" -> MobileFreeTier
            "GOLD" -> GoldTier
            "GOOD" -> GoodTier
            "TRIAL" -> TrialTier
            "BETTER" -> BetterTier
            "BRONZE" -> BronzeTier
            else -> null
        }
    }

    object GoodTier : PlanTier("GOOD")
    object BronzeTier : PlanTier("BRONZE")
    object MobileFreeTier : PlanTier("MOBILEFREE")
    object BetterTier : PlanTier("BETTER")
    object GoldTier : PlanTier("GOLD")
    object SilverTier : PlanTier("SILVER")
    object TrialTier : PlanTier("TRIAL")
}

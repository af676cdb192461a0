/*
 * Maps each plan tier to the string resource ID of its display label. The `when` has no `else`, so
 * it compiles only while every `PlanTier` subtype has a branch.
 */
package account.settings

import androidx.annotation.StringRes
import app.account.PlanTier
import com.melvevex.toolkit.R

@StringRes
fun PlanTier.getPlanTypeLabel(): Int {
    // Labels follow resource names, not tier names: for example, `BronzeTier` resolves to
    // `plan_type_lite`.
    return when (this) {
        is PlanTier.TrialTier -> R.string.plan_type_trial
        is PlanTier.BronzeTier -> R.string.plan_type_lite
        is PlanTier.SilverTier -> R.string.plan_type_standard
        is PlanTier.GoldTier -> R.string.plan_type_premium
        is PlanTier.GoodTier -> R.string.plan_type_core
        is PlanTier.BetterTier -> R.string.plan_type_plus
        is PlanTier.MobileFreeTier -> R.string.plan_type_mobile_free
    }
}

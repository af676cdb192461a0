/*
 * Suspending lookup that takes a PlansAndFeaturesSegment and a string key; its result comes back
 * through the Continuation.
 */
package app.di5;

import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment;
import kotlin.coroutines.Continuation;

public interface PlanLookup {
    Object lookupPlan(PlansAndFeaturesSegment plansAndFeaturesSegment, String str, Continuation<? super Object> continuation);
}

/*
 * Asks whether the account is entitled to the short-form video BASE feature by passing that
 * feature, together with the caller's continuation, to the entitlement lookup that the given
 * source supplies.
 */
package app.access;

import app.account.ShortFormVideoFeatures;

import app.drasarel.DrasaRelService;
import app.drasarel.SuspendHandler;

import kotlin.coroutines.Continuation;

public final class ShortFormVideoAccessCheck implements SuspendHandler {
    @Override
    public Object handle(DrasaRelService.GateFeatureSource giveLiveSource, Continuation continuation) {
        return giveLiveSource.getEntitlementLookup().invoke(ShortFormVideoFeatures.INSTANCE.getBase(), continuation);
    }
}

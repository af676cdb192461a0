/*
 * Handles a suspending request by calling the flow's entitlement lookup with the standard send
 * feature. It returns whatever that call returns and passes the continuation through unchanged.
 */
package app.flow;

import app.account.StandardCampaignFeatures;
import app.drasarel.DrasaRelService;
import app.drasarel.SuspendHandler;

import kotlin.coroutines.Continuation;

public final class ClientRequestHandler implements SuspendHandler {
    @Override
    public Object handle(DrasaRelService.GateFeatureSource flow, Continuation continuation) {
        return flow.getEntitlementLookup().invoke(StandardCampaignFeatures.INSTANCE.getSend(), continuation);
    }
}

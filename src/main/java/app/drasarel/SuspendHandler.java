/*
 * A suspend callback that takes a GateFeatureSource and completes with a FeatureAllowance through
 * its continuation.
 */
package app.drasarel;

import com.melvevex.drasarel.FeatureAllowance;

import kotlin.coroutines.Continuation;

public interface SuspendHandler {
    Object handle(DrasaRelService.GateFeatureSource gateFeatureSource, Continuation<? super FeatureAllowance> continuation);
}

package app.drasarel;

import m00.Continuation;

/**
 * Continuation-passing handler for a gate feature source; the result comes back as an untyped
 * Object.
 */
public interface SuspendHandler {
    Object handle(DrasaRelService.GateFeatureSource gateFeatureSource, Continuation continuation);
}

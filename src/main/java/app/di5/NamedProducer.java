/*
 * Suspending producer for a string argument; its result comes back through the Continuation.
 */
package app.di5;

import kotlin.coroutines.Continuation;

public interface NamedProducer {
    Object produce(String str, Continuation<? super Object> continuation);
}

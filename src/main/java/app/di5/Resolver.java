/*
 * Suspending resolver with no arguments; its result comes back through the Continuation.
 */
package app.di5;

import kotlin.coroutines.Continuation;

public interface Resolver {
    Object resolve(Continuation<? super Object> continuation);
}

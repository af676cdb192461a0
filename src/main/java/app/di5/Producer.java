/*
 * Suspending producer with no arguments; its result comes back through the Continuation.
 */
package app.di5;

import kotlin.coroutines.Continuation;

public interface Producer {
    Object produce(Continuation<? super Object> continuation);
}

/*
 * Kotlin suspend-function shape: processes one item by numeric id, and the result comes back
 * through the Continuation.
 */
package app.library;

import kotlin.coroutines.Continuation;

public interface Processor
{
    Object process(long id, Continuation continuation);
}

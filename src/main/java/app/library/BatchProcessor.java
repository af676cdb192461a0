/*
 * Kotlin suspend-function shape: processes a list of longs with a count, and the result comes back
 * through the Continuation.
 */
package app.library;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface BatchProcessor
{
    Object processBatch(List<Long> list, int count, Continuation continuation);
}

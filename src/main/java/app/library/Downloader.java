/*
 * Kotlin suspend-function shape: downloads one item by numeric id, and the result comes back
 * through the Continuation.
 */
package app.library;

import kotlin.coroutines.Continuation;

public interface Downloader
{
    Object download(long id, Continuation continuation);
}

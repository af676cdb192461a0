/*
 * Kotlin suspend-function shape: uploads a byte array with a name, a numeric id and a type string,
 * and the result comes back through the Continuation.
 */
package app.library;

import kotlin.coroutines.Continuation;

public interface Uploader
{
    Object upload(String name, long id, String type, byte[] data, Continuation continuation);
}

/*
 * Kotlin suspend-function shape: uploads the content an Android Uri points to, tagged with a
 * numeric id, and the result comes back through the Continuation.
 */
package app.library;

import android.net.Uri;

import kotlin.coroutines.Continuation;

public interface UriUploader
{
    Object uploadUri(Uri uri, long id, Continuation continuation);
}

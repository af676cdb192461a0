package app.social3;

import android.net.Uri;

/**
 * Suspending read of content at a Uri with a given mime type.
 */
public interface ReadFileCallback {
  Object readFile(Uri uri, String mimeType, kotlin.coroutines.Continuation continuation);
}

package app.social3;

import android.net.Uri;

/**
 * Suspending upload of the file at a Uri via Continuation.
 */
public interface UploadFileCallback {
  Object uploadFile(Uri uri, kotlin.coroutines.Continuation continuation);
}

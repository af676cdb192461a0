package app.social3;

import android.net.Uri;

/**
 * Suspending save of content from sourceUri to targetPath via Continuation.
 */
public interface SaveFileCallback {
  Object saveFile(Uri sourceUri, String targetPath, kotlin.coroutines.Continuation continuation);
}

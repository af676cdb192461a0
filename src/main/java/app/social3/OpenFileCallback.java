package app.social3;

import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * Suspending open of path into targetUri with a mime type, reporting through onProgress under a
 * Job; may throw FileNotFoundException.
 */
public interface OpenFileCallback {
  Object openFile(String path, Uri targetUri, String mimeType, kotlin.jvm.functions.Function1 onProgress, kotlinx.coroutines.Job job, kotlin.coroutines.Continuation continuation) throws FileNotFoundException;
}

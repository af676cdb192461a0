package app.social3;

import android.net.Uri;

/**
 * Suspending share of the photo at a Uri with a comment.
 */
public interface SharePhotoCallback {
  Object sharePhoto(Uri uri, String comment, kotlin.coroutines.Continuation continuation);
}

package app.social3;

import android.net.Uri;

/**
 * Synchronously maps a media id to an android Uri, without coroutine suspension.
 */
public interface ResolveUriCallback {
  Uri resolveUri(String mediaId);
}

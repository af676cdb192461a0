package app.social3;

/**
 * Suspending fetch of a token for one connection id via Continuation.
 */
public interface FetchTokenCallback {
  Object fetchToken(String connectionId, kotlin.coroutines.Continuation continuation);
}

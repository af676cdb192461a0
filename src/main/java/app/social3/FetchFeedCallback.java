package app.social3;

/**
 * Suspending fetch of a feed for one network id, resumed through Continuation.
 */
public interface FetchFeedCallback {
  Object fetchFeed(String networkId, kotlin.coroutines.Continuation continuation);
}

package app.social3;

/**
 * Suspending lookup of one asset by id, resumed through Continuation.
 */
public interface LookupCallback {
  Object lookup(String assetId, kotlin.coroutines.Continuation continuation);
}

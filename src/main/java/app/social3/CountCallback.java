package app.social3;

/**
 * Suspending count lookup by key; the Object return is the result or a suspension marker.
 */
public interface CountCallback {
  Object count(String key, kotlin.coroutines.Continuation continuation);
}

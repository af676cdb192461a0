package app.social3;

/**
 * Suspending removal of one connection by id, resumed through Continuation.
 */
public interface RemoveCallback {
  Object remove(String connectionId, kotlin.coroutines.Continuation continuation);
}

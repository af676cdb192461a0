package app.social3;

/**
 * Suspending change of a single visibility flag, completed through Continuation.
 */
public interface SetVisibilityCallback {
  Object setVisibility(boolean visible, kotlin.coroutines.Continuation continuation);
}

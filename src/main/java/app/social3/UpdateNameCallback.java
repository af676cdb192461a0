package app.social3;

/**
 * Suspending rename of the item at path to name.
 */
public interface UpdateNameCallback {
  Object updateName(String path, String name, kotlin.coroutines.Continuation continuation);
}

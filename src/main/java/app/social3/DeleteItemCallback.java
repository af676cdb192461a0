package app.social3;

/**
 * Suspending delete of the item at path; Object holds result or suspension marker.
 */
public interface DeleteItemCallback {
  Object deleteItem(String path, kotlin.coroutines.Continuation continuation);
}

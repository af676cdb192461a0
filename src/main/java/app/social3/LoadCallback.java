package app.social3;

/**
 * Suspending load with no arguments; result or suspension marker returned as Object.
 */
public interface LoadCallback {
  Object load(kotlin.coroutines.Continuation continuation);
}

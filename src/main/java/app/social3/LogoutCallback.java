package app.social3;

/**
 * Suspending logout with no arguments, completed through the supplied Continuation.
 */
public interface LogoutCallback {
  Object logout(kotlin.coroutines.Continuation continuation);
}

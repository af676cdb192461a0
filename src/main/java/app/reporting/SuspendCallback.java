/*
 * One-method callback taking a Kotlin Continuation and returning an untyped Object.
 */
package app.reporting;

public interface SuspendCallback {
    Object invoke(kotlin.coroutines.Continuation<?> continuation);
}

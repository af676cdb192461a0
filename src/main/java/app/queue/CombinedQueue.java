/*
 * Combines the IntQueue contract with RxJava's Disposable and declares no members of its own.
 */
package app.queue;

public interface CombinedQueue extends IntQueue, io.reactivex.rxjava3.disposables.Disposable {
}

/*
 * Minimal untyped queue contract: clear, an emptiness check, offer, and a poll that may throw.
 */
package app.queue;

public interface Queue2 {
    void clear();

    boolean isEmpty();

    boolean offer(Object obj);

    Object poll() throws Throwable;
}

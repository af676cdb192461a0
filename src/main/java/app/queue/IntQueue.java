/*
 * Extends the basic untyped queue contract with an int lookup, indexOf.
 */
package app.queue;

public interface IntQueue extends Queue2 {
    int indexOf(int i);
}

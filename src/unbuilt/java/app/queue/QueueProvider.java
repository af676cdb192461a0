/*
 * Exposes a QueueSource through one getter.
 */
package app.queue;

public interface QueueProvider {
    stream.QueueSource getQueue();
}

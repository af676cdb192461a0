/*
 * Exposes a ReferenceSource through one getter.
 */
package app.queue;

public interface ReferenceProvider {
    stream.ReferenceSource getReference();
}

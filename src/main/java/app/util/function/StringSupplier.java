/*
 * Single-method callback that returns a string on demand.
 */
package app.util.function;

public interface StringSupplier {
    String invoke();
}

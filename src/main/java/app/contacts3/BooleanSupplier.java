/*
 * One-method callback type: invoke takes no arguments and returns a primitive boolean.
 */
package app.contacts3;

public interface BooleanSupplier {
    boolean invoke();
}

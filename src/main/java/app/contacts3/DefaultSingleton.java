/*
 * An empty final class that implements ConstantSupplier and adds no members of its own.
 */
package app.contacts3;

public final class DefaultSingleton implements ConstantSupplier {
}

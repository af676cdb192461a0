package app.contacts3;

/**
 * The type SingletonFactory's stateless value (DefaultSingleton) is bound as; it has no members.
 */
public interface ConstantSupplier {
}

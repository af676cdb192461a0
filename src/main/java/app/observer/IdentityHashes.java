/*
 * Returns the JVM identity hash code, ignoring any overridden hashCode.
 */
package app.observer;

public abstract class IdentityHashes {
    public static final int identityHash(Object obj) {
        return System.identityHashCode(obj);
    }
}

/*
 * Returns an object's identity hash code, ignoring any overridden hashCode.
 */
package app.ui3;

public abstract class ObjectIdentity {
    public static final int identityHashCodeOf(Object obj) {
        return System.identityHashCode(obj);
    }
}

/*
 * Holds one fixed integer identifier as a compile-time constant; the abstract class cannot be
 * instantiated directly.
 */
package resources.values;

public abstract class ResourceIdsC {
    public static final int dimenId = 2131363168;
}

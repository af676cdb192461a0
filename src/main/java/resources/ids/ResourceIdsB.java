/*
 * Holds one fixed integer identifier as a compile-time constant; the abstract class cannot be
 * instantiated directly.
 */
package resources.ids;

public abstract class ResourceIdsB {
    public static final int labelId = 2131165416;
}

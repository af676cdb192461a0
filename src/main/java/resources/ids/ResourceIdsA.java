/*
 * Holds one fixed integer identifier as a compile-time constant; the abstract class cannot be
 * instantiated directly.
 */
package resources.ids;

public abstract class ResourceIdsA {
    public static final int iconId = 2130969553;
}

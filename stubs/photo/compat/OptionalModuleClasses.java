/*
 * Stands in for the img.ly SDK's helper that names a class of an optional SDK module (not in
 * the first commit, not served): the class, or null where the module is not in the build (the
 * class is missing: NoClassDefFoundError).
 */
package compat;

import java.util.function.Supplier;

public final class OptionalModuleClasses {
    private OptionalModuleClasses() {}

    public static Class resolveClass(Supplier<Class> classSupplier) {
        try {
            return classSupplier.get();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}

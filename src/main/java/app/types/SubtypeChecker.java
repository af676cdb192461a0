/*
 * Single-method check relating two ProperType values, extended by TypeOperations.
 */
package app.types;

public interface SubtypeChecker {
    boolean isSubtype(ProperType properType, ProperType properType2);
}

/*
 * Marker subtype of Type with no declared operations.
 */
package app.types;

public interface TypeConstraint extends Type {
}

package app.types;

/**
 * Marker of a type in this type model (BoundSet, TypeConstraint and TypeOperations take it); the
 * first commit lacks it. It has no members.
 */
public interface Type {
}

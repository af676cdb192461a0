/*
 * Member-less subtype of TypeIntersection, produced by TypeOperations.toIntersectionOf.
 */
package app.types;

public interface TypeUnion extends TypeIntersection {
}

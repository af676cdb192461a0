/*
 * Member-less subtype of TypeIntersection, produced by TypeOperations.toWildcard.
 */
package app.types;

public interface WildcardBound extends TypeIntersection {
}

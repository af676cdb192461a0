/*
 * Member-less subtype of Symbol, extended by TypeUnion and WildcardBound.
 */
package app.types;

public interface TypeIntersection extends Symbol {
}

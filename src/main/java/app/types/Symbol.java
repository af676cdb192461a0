package app.types;

/**
 * Marker of a type symbol in this type model (ProperType and TypeIntersection extend it); the first
 * commit lacks it. It has no members.
 */
public interface Symbol {
}

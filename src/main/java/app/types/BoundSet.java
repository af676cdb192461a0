/*
 * Marker subtype of Type that declares no members of its own.
 */
package app.types;

public interface BoundSet extends Type {
}

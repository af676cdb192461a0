/*
 * Adds no members, so implementing it means implementing all of TypeOperations.
 */
package app.types;

public interface TypeSystem extends TypeOperations {
}

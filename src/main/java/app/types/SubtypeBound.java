/*
 * Member-less subtype of ProperType, produced by TypeOperations.toSubtypeBound.
 */
package app.types;

public interface SubtypeBound extends ProperType {
}

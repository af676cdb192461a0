/*
 * Member-less subtype of ProperType, returned by TypeOperations.getErasedType.
 */
package app.types;

public interface LowerBound extends ProperType {
}

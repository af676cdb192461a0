/*
 * Member-less element type stored in TypeList and given to TypeOperations.getVarianceOf.
 */
package app.types;

public interface TypeVariable {
}

/*
 * Member-less marker implemented by TypeList and counted by TypeOperations.countArguments.
 */
package app.types;

public interface TypeArguments {
}

/*
 * Final Error subtype with no members, so it cannot be extended.
 */
package fatal;

public final class FatalError extends Error{}

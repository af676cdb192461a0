/*
 * Adds nothing to Error, so callers can catch it by type alone.
 */
package errors;

public class ParseError extends Error{}

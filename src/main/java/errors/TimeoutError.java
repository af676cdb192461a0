/*
 * Carries no state of its own; only its class identifies it.
 */
package errors;

public class TimeoutError extends Error{}

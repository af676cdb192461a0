/*
 * Error subtype with no fields or message, told apart only by its class.
 */
package errors;

public class ApiError extends Error{}

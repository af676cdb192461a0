package errors;

/**
 * An upload's status was still pending after the last poll.
 */
public class PollTimeoutException extends Error{}

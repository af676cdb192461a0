/*
 * An exception carrying only a message, with no cause attached.
 */
package errors2

class MessageException(message: String) : Exception(message)

/*
 * Error subclass that only carries the given message text.
 */
package app.link

class LinkError(message: String) : Error(message)

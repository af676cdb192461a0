/*
 * Error subclass that only carries the given message text.
 */
package app.link

class StyleError(message: String) : Error(message)

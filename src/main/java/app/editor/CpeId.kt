/*
 * Gives an id string its own type through an inline value class.
 */
package app.editor

@JvmInline
value class CpeId(val id: String)

package app.link

/**
 * Unparseable strings give 0u rather than an error.
 */
fun String.toColor(): Color2 = Color2(this)

/** The colour of text that sets none: opaque black. */
fun defaultTextColor(): Color2 = Color2(0xFF000000u)

package app.link

/**
 * Unparseable strings give 0u rather than an error.
 */
fun String.toColor(): Color2 = Color2(this)

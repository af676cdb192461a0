package app.util2

/**
 * Parsing is done by Version.ZERO.parse, so Version holds the rules.
 */
fun String.parseValue(): Version = Version.ZERO.parse(this)

package app.util2

/**
 * Parsing is done by Version.parse, so Version holds the rules.
 */
fun String.parseValue(): Version = Version.parse(this)

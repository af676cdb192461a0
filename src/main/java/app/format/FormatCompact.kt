package app.format

/** A count in short form from ten thousand up (e.g. "12K"), else in full; nothing for null. */
fun Long?.formatCompact(): String = app.design.formatCompact(this)

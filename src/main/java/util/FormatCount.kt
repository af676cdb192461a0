package util

import java.text.NumberFormat

/** A count in the user's grouping, e.g. 1234 as "1,234". */
fun Long.formatCount(): String = NumberFormat.getIntegerInstance().format(this)

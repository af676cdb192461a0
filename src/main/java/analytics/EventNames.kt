/*
 * Builds analytics event names capped at 40 characters and extracts a lone numeric value from a
 * map. Both public functions only forward to private helpers.
 */
package analytics

import app.util2.AppLog

fun extractSingleNumber(map: Map<*, *>): Double? {
    return findSingleNumber(map)
}
fun eventName(name: String, forProd: Boolean): String {
    return buildEventName(name, forProd)
}
private fun findSingleNumber(items: Map<*, *>): Double? {
    val numbers = items.values.mapNotNull { it as? Number }
    // Returns null unless exactly one value is a Number. For example, {a=3, b="x"} gives 3.0,
    // while {a=1, b=2} gives null.
    return numbers.takeIf { it.size == 1 }?.single()?.toDouble()
}
private fun buildEventName(eventName: String, forProd: Boolean): String {
    if (eventName.isEmpty()) {
        return "unknown"
    }
    val firstChar = eventName.take(1)
    val sanitizedEventName = eventName.drop(2).replace(".", "_").replace("(", "_")
    // For example, "Ab.c(d)" keeps "A" and drops "Ab". The rest, ".c(d)", becomes "_c_d)", the ")"
    // is stripped, and the result is "A__c_d".
    val name = "${firstChar}_${sanitizedEventName.replace(regex, "")}"
    if (name.length > MAX_NAME_LENGTH) {
        val message = "Event name exceeded $MAX_NAME_LENGTH characters: $name"
        AppLog.error(message)
        // A name that is too long is always logged. In production it throws; otherwise it is cut
        // to 40 characters.
        if (forProd) {
            throw IllegalArgumentException(message)
        }
        return name.substring(0, MAX_NAME_LENGTH)
    }
    return name
}
private val regex: Regex = Regex("[\\s)(-,]")
private const val MAX_NAME_LENGTH: Int = 40

package app.api2

/**
 * Links to the next and previous page
 * */
data class Links(val next: String?, val previous: String?)

/** The name the gateway models give [Links]. */
typealias PageLinks = Links

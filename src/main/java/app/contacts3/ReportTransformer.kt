package app.contacts3

/**
 * Refreshes the contact widgets; suspends until the refresh is done.
 */
interface ReportTransformer {
    suspend fun transform()
}

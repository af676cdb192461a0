package consent

/**
 * A receiver of consent changes, registered with [ConsentManager] and keyed by its class.
 */
interface ConsentHandler {
    /** Shown in the log when applying consent fails. */
    val name: String

    /** Only changes of this type reach the handler. */
    val consentType: ConsentType

    suspend fun applyConsent(type: ConsentType, granted: Boolean): Result<Unit>
}

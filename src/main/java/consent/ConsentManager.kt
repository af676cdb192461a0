package consent

import android.app.Application
import app.util2.AppLog
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Centralized consent management system that coordinates consent across multiple handlers.
 * 
 * ## Scope
 * 
 * This manager handles:
 * - Consent state persistence (DataStore)
 * - Applying consent changes to registered handlers
 * - Consent state retrieval
 * - Handler registration and consent forwarding
 * 
 * ## Handler registration
 * 
 * Handlers are stored by KClass for type-safe lookup
 * Multiple handlers can be registered for the same consent type
 * 
 * ## Consent distribution
 * 
 * When consent changes:
 * 1. New state is persisted to DataStore
 * 2. All handlers matching the consent type are notified in parallel
 * 3. Handlers receive a boolean (true for consent given, false for consent revoked)
 * 
 * ## Handler failure handling
 * 
 * If one handler fails:
 * - Other handlers continue working (one failure doesn't cascade)
 * - Failures are logged per handler
 * - First failure is returned, but all handlers are attempted
 * 
 * ## Adding a new handler
 * 
 * 1. Implement ConsentHandler interface
 * 2. Register with ConsentManager
 * 3. Handler will automatically receive consent changes for its type
 */
class ConsentManager(
    private val application: Application,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    // Registered consent handlers indexed by their class.
    // Using KClass for type-safe lookup and to prevent duplicate registrations
    private val handlers: MutableMap<KClass<out ConsentHandler>, ConsentHandler> = mutableMapOf()
    
    // --- Public API ---
    
    /**
     * Applies consent state to all handlers matching the specified consent type
     * 
     * @param type The type of consent being applied (e.g., ANALYTICS, FUNCTIONAL)
     * @param enabled true if consent is given, false if consent is revoked
     * @return Result indicating success or failure. If any handler fails, 
     *         returns failure but still attempts to apply consent to all handlers
     */
    suspend fun applyConsent(type: ConsentType, enabled: Boolean): Result<Unit> = 
        withContext(coroutineDispatcher) {
            // Get all handlers that match this consent type
            val matchingHandlers = handlers.values.filter { it.consentType == type }
            
            // With no registered handler for this type there is nothing that can fail, so this
            // counts as success.
            if (matchingHandlers.isEmpty()) {
                return@withContext Result.success(Unit)
            }
            
            // Execute all handlers in parallel
            // One handler's failure doesn't prevent others from running
            val results = matchingHandlers.map { handler ->
                async {
                    // A thrown exception would cancel this scope and the sibling handlers, so it
                    // is turned into a failure result instead.
                    try {
                        val result = handler.applyConsent(type, enabled)
                        if (result.isFailure) {
                            AppLog.logErrorWithException(
                                result.exceptionOrNull(),
                                "ConsentManager: Handler ${handler.name} failed to apply consent"
                            )
                        }
                        // The handler's own failure result is passed through unchanged after
                        // logging.
                        result
                    } catch (e: Exception) {
                        // Catch unexpected exceptions from handlers
                        AppLog.logErrorWithException(
                            e,
                            "ConsentManager: Exception applying consent to ${handler.name}"
                        )
                        Result.failure(e)
                    }
                }
            }.awaitAll()
            
            // Return failure if any handler failed
            // But all handlers were still attempted
            val firstFailure = results.firstOrNull { it.isFailure }
            // Only the earliest failure in handler order is reported; any later ones appear only
            // in the log.
            if (firstFailure != null) {
                Result.failure(
                    firstFailure.exceptionOrNull() 
                        ?: Exception("Multiple handlers failed to apply consent")
                )
            } else {
                Result.success(Unit)
            }
        }
    
    /**
     * Convenience method to update both analytics and functional consents at once.
     * 
     * Persists consent state and applies changes to all matching handlers.
     * All handlers are executed in parallel for each consent type.
     * 
     * @param analytics true if analytics consent is given, false if revoked
     * @param functional true if functional consent is given, false if revoked
     * @return Result indicating success or failure for each consent type
     */
    suspend fun updateConsents(analytics: Boolean, functional: Boolean): Result<Unit> = 
        withContext(coroutineDispatcher) {
            // Persist consent state first
            saveConsents(analytics, functional)
            
            // Apply to handlers (failures are handled gracefully)
            val analyticsResult = applyConsent(ConsentType.ANALYTICS, analytics)
            // This runs after analytics has finished, not alongside it. It still runs when
            // analytics failed, because applyConsent reports failure as a result rather than
            // throwing.
            val functionalResult = applyConsent(ConsentType.FUNCTIONAL, functional)
            
            // Combine both failures, return the single failure, or success if both succeeded
            when {
                // Only the two messages survive here; the original exceptions are not attached as
                // causes.
                analyticsResult.isFailure && functionalResult.isFailure -> 
                    Result.failure(
                        Exception(
                            "Both consent types failed: " +
                            "${analyticsResult.exceptionOrNull()?.message}, " +
                            "${functionalResult.exceptionOrNull()?.message}"
                        )
                    )
                analyticsResult.isFailure -> analyticsResult
                functionalResult.isFailure -> functionalResult
                else -> Result.success(Unit)
            }
        }
    
    /**
     * Refreshes all consent handlers with current stored consent values.
     */
    suspend fun refreshConsents() {
        // The stored values are read and written back unchanged, then reapplied so handlers match
        // storage. The returned result is dropped, so failures reach only the log.
        val analytics = getAnalyticsConsent()
        val functional = getFunctionalConsent()
        updateConsents(analytics, functional)
    }
    
    /**
     * Retrieves the current analytics consent status from DataStore.
     */
    suspend fun getAnalyticsConsent(): Boolean {
        // first() takes the current snapshot instead of observing changes. A key never written
        // reads as false, so no stored choice means no consent.
        val preferences = application.consentDataStore.data.first()
        return preferences[analyticsKey] ?: false
    }
    
    /**
     * Retrieves the current functional consent status from DataStore.
     */
    suspend fun getFunctionalConsent(): Boolean {
        val preferences = application.consentDataStore.data.first()
        return preferences[functionalKey] ?: false
    }
    
    /**
     * Retrieves consent state for a specific consent type from DataStore.
     * 
     * @param type The consent type to retrieve
     * @return Current consent state for the specified type
     */
    suspend fun getConsent(type: ConsentType): Boolean {
        // The when is exhaustive, so a new ConsentType will not compile until it gets a branch
        // here.
        return when (type) {
            ConsentType.ANALYTICS -> getAnalyticsConsent()
            ConsentType.FUNCTIONAL -> getFunctionalConsent()
        }
    }
    
    // --- Handler Management ---
    
    /**
     * Registers a consent handler with ConsentManager.
     * 
     * Handlers are stored by KClass for type-safe lookup and to prevent duplicate registrations.
     * Once registered, handlers will receive consent changes for their consent type.
     * 
     * @param handler The handler to register
     */
    fun registerHandler(handler: ConsentHandler) {
        // The key is the runtime class, so handlers of different classes that share a consent type
        // are all kept and all notified.
        handlers[handler::class] = handler
        // Note: If a handler with the same KClass exists, it will be replaced
    }
    
    /**
     * Applies consent inline for a specific handler without full distribution.
     * 
     * Bypasses the full consent manager flow and only updates the specified handler
     * with the stored consent state.
     * 
     * @param type The consent type for which consent is being updated
     * @param key The KClass of the handler to update
     * @return Result indicating success or failure, or null if no handler is registered for key
     */
    suspend fun applyHandlerConsent(type: ConsentType, key: KClass<out ConsentHandler>) : Result<Unit>? {
        return withContext(coroutineDispatcher) {
            val handler = handlers[key] ?: return@withContext null
            // This uses the stored value, so the handler matches whatever saveConsents last wrote.
            val enabled = getConsent(type)
            // Unlike applyConsent, exceptions from the handler are not caught here and propagate
            // to the caller.
            handler.applyConsent(type, enabled)
        }
    }
    
    // --- Internal ---
    
    /**
     * Persists consent state to DataStore.
     * 
     * Uses MutablePreferences to atomically update both consent values.
     * If DataStore write fails, state is not persisted
     * 
     * @param analytics Analytics consent state to persist
     * @param functional Functional consent state to persist
     */
    suspend fun saveConsents(analytics: Boolean, functional: Boolean) {
        // Both keys change in one updateData transaction, and toMutablePreferences keeps any other
        // keys in the file. A failed write throws, so updateConsents then applies nothing to
        // handlers.
        application.consentDataStore.updateData { preferences ->
            val mutablePreferences = preferences.toMutablePreferences()
            mutablePreferences[analyticsKey] = analytics
            mutablePreferences[functionalKey] = functional
            mutablePreferences
        }
    }
}

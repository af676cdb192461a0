package app.flyout

import java.util.concurrent.atomic.AtomicBoolean
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Flyout repository
 *
 * @param dataStore DataStore instance
 *
 * @see FlyoutRepositoryProvider
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
public abstract class FlyoutRepository(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * Holds the global switch for Flyout storage
     */
    public companion object {
        private val storageEnabled = AtomicBoolean(true)

        /**
         * Sets Flyout storage status
         *
         * @param enabled Flag to enable/disable storage
         */
        public fun setStorageEnabled(enabled: Boolean) {
            storageEnabled.set(enabled)
        }

        /**
         * Checks if Flyout storage is disabled
         *
         * @return True if storage is disabled
         */
        public fun isStorageDisabled(): Boolean = !storageEnabled.get()
    }

    private val currentFlyoutIdKey = stringPreferencesKey("currentFlyoutIdKey")
    private val skippedFlyoutIdsKey = stringSetPreferencesKey("skipFlyoutIdsKey")

    public abstract fun getCompletedFlyoutId(): String
    public abstract fun getInitialFlyoutId(): String
    public abstract fun getFlyoutIds(): List<FlyoutItem>

    /**
     * Returns current Flyout identifier
     *
     * @return Current identifier
     */
    public suspend fun getCurrentFlyoutId(): String {
        if (isStorageDisabled()) return ""
        return dataStore.data.first()[currentFlyoutIdKey] ?: getInitialFlyoutId()
    }

    /**
     * Returns current Flyout identifier as a flow
     *
     * @return Flow of identifiers
     */
    public fun getFlyoutIdFlow(): Flow<String> = CurrentFlyoutFlow(dataStore.data, this)

    /**
     * Returns the next Flyout identifier after the given [currentId]
     *
     * @param currentId Current identifier
     * @return Next Flyout identifier
     */
    public suspend fun getNextFlyoutId(currentId: String): String {
        if (isStorageDisabled()) return ""
        val excluded = getSkippedFlyoutIds()
        var nextId = getFlyoutIds().firstOrNull { it.id == currentId }?.nextFlyoutId ?: return ""
        while (nextId in excluded && nextId != getCompletedFlyoutId()) {
            nextId = getFlyoutIds().firstOrNull { it.id == nextId }?.nextFlyoutId ?: ""
        }
        return nextId
    }

    /**
     * Returns the skipped Flyout identifiers
     *
     * @return Skipped identifiers
     */
    public suspend fun getSkippedFlyoutIds(): List<String> {
        return dataStore.data.first()[skippedFlyoutIdsKey]?.toList() ?: emptyList()
    }

    /**
     * Updates the current Flyout identifier to the next one
     */
    public suspend fun advanceToNextFlyout() {
        if (isStorageDisabled()) return
        setCurrentFlyoutId(getNextFlyoutId(getCurrentFlyoutId()))
    }

    /**
     * Updates the current Flyout identifier to the completed one
     */
    public suspend fun markFlyoutCompleted() {
        dataStore.edit { it[currentFlyoutIdKey] = getCompletedFlyoutId() }
    }

    /**
     * Updates the current Flyout identifier
     *
     * @param flyoutId The new identifier
     */
    public suspend fun setCurrentFlyoutId(flyoutId: String) {
        dataStore.edit { it[currentFlyoutIdKey] = flyoutId }
    }

    private class CurrentFlyoutFlow(
        private val upstream: Flow<Preferences>,
        private val repository: FlyoutRepository,
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect { preferences ->
                val currentId = if (isStorageDisabled()) {
                    ""
                } else {
                    preferences[repository.currentFlyoutIdKey]
                        ?: repository.getInitialFlyoutId()
                }
                collector.emit(currentId)
            }
        }
    }
}

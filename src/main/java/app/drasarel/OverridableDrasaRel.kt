/*
 * Subclass of DrasaRelService that checks in-memory override maps before deferring to the parent's
 * logic. Overrides are keyed by the fully qualified class name of the Filter or SuspendHandler
 * passed in, so each object flag, such as NewPlansFlag, has exactly one slot. loadFromStore runs
 * the parent's loading first and then replaces both maps with what the DataSource returns. Until
 * it has run, both maps are empty and every query falls through to super.
 */
package app.drasarel

import app.config.CompositeConfigSource
import app.product.api.AccountApi
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.drasarel.FeatureAllowance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// Feature guard whose results can be overridden by the values kept in the feature guard store.
internal class OverridableDrasaRel(
    allAccountInfo: DrasaRelService.AllAccountInfo,
    drasaRelStore: DataSource,
    remoteParameters: CompositeConfigSource,
    productService: AccountApi,
    accountService: AccountServiceLegacy,
    coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : DrasaRelService(
    allAccountInfo,
    drasaRelStore,
    remoteParameters,
    productService,
    accountService,
    coroutineScope
) {
    @Volatile private var featureOverrides = emptyMap<String, Boolean>()
    @Volatile private var allowanceOverrides = emptyMap<String, FeatureAllowance>()

    override fun isFeatureAllowed(feature: Filter, fallback: Boolean): Boolean {
        // qualifiedName is null for anonymous and local classes, so such filters can't be
        // overridden. For NewPlansFlag the key is "app.drasarel.NewPlansFlag".
        val key = feature::class.qualifiedName ?: return super.isFeatureAllowed(feature, fallback)
        // A stored value wins whether it is true or false, and only an absent key falls back to
        // the parent's answer and its fallback.
        return featureOverrides[key] ?: super.isFeatureAllowed(feature, fallback)
    }

    override suspend fun checkAllowance(handler: SuspendHandler): FeatureAllowance? {
        val key = handler::class.qualifiedName ?: return super.checkAllowance(handler)
        return allowanceOverrides[key] ?: super.checkAllowance(handler)
    }

    override suspend fun loadFromStore() {
        coroutineScope {
            super.loadFromStore()
            // A null result from the store resets the overrides to an empty map rather than
            // keeping the previous ones.
            featureOverrides = drasaRelStore.clearAll()?.toMap() ?: emptyMap()
            allowanceOverrides = drasaRelStore.sync()?.toMap() ?: emptyMap()
        }
    }
}

/*
 * Keeps an in-memory copy of a user's entitlements, privileges, feature gates and account
 * settings, and answers access checks from it. On construction a background coroutine fills the
 * four caches from drasaRelStore. refreshAll waits for that load, then fetches each category from
 * productService or accountService in parallel, writes it to the store and swaps the cached value.
 * Checks go through one DefaultFeatureSource, whose resolvers read the volatile fields at call
 * time, so a refresh is seen without rebuilding anything.
 */
package app.drasarel

import app.account.AiContentGenerationFeatures
import app.account.AiEmailGeneratorFeatures
import app.account.ContactManagementFeatures
import app.account.ContactsSegmentationFeatures
import app.account.FeatureFlag
import app.account.AccountSetting
import app.account.EngagementSegmentsFeatures
import app.account.FacebookPostFeatures
import app.account.FeaturePermission
import app.account.InstagramPostFeatures
import app.account.LinkedInPostFeatures
import app.account.ReportingDrillDownFeatures
import app.account.ResendNonOpenersFeatures
import app.account.StandardCampaignFeatures
import app.account.UserPrivilege
import app.config.CompositeConfigSource
import app.product.api.AccountApi
import app.util2.AppLog
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.drasarel.FeatureAllowance
import com.calmelia.androidsdk.Calmelia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.supervisorScope
import org.json.JSONArray
import org.json.JSONObject

/** Coordinates feature access checks by combining cached entitlements, privileges, features and account settings with remote parameters. */
open class DrasaRelService(
    private val allAccountInfo: AllAccountInfo,
    protected val drasaRelStore: DataSource,
    private val remoteParameters: CompositeConfigSource,
    private val productService: AccountApi,
    private val accountService: AccountServiceLegacy,
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {
    @Volatile private var allowances: Map<String, FeatureAllowance> = emptyMap()
    @Volatile private var privileges: Set<String> = emptySet()
    @Volatile private var gateValues: Map<String, Boolean> = emptyMap()
    @Volatile private var stringValues: Map<String, String> = emptyMap()
    /**
     * Job of the initial store load started in init.
     */
    private val storeLoad: Job
    /**
     * Single resolver set handed to every handler and filter; being an inner class, it reads the
     * current caches.
     */
    private val accessor: GateFeatureSource = DefaultFeatureSource()

    interface AllAccountInfo

    /**
     * Synchronous lookups, so they can be answered from memory without suspending.
     */
    interface FeatureResolvers {
        val gateResolver: (feature: FeatureFlag) -> Boolean
        val privilegeResolver: (privilege: UserPrivilege) -> Boolean
        val calmeliaGateResolver: (gate: String) -> Boolean
        val stringResolver: (flag: AccountSetting) -> String?
    }

    interface GateFeatureSource : FeatureResolvers {
        /**
         * Suspending, because an implementation may go to the network.
         */
        val entitlementLookup: suspend (feature: FeaturePermission) -> FeatureAllowance?
    }

    companion object {
        /**
         * Entitlements fetched by refreshAllowances, one concurrent request per entry.
         */
        val features = listOf(
            ContactManagementFeatures.INSTANCE.contacts,
            FacebookPostFeatures.INSTANCE.create,
            FacebookPostFeatures.INSTANCE.schedule,
            InstagramPostFeatures.INSTANCE.create,
            InstagramPostFeatures.INSTANCE.schedule,
            LinkedInPostFeatures.INSTANCE.create,
            LinkedInPostFeatures.INSTANCE.schedule,
            StandardCampaignFeatures.INSTANCE.schedule,
            StandardCampaignFeatures.INSTANCE.send,
            StandardCampaignFeatures.INSTANCE.advanced,
            ReportingDrillDownFeatures.INSTANCE.base,
            ResendNonOpenersFeatures.INSTANCE.base,
            ResendNonOpenersFeatures.INSTANCE.schedule,
            ContactsSegmentationFeatures.INSTANCE.base,
            ContactsSegmentationFeatures.INSTANCE.advanced,
            EngagementSegmentsFeatures.INSTANCE.base,
            AiContentGenerationFeatures.INSTANCE.base,
            AiEmailGeneratorFeatures.INSTANCE.base,
        )

        /** Product features whose enabled state is cached for [FeatureResolvers.gateResolver]. */
        val gates = listOf(
            FeatureFlag.showAllValidFromAddresses,
            FeatureFlag.group1EmailAuthBanner,
            FeatureFlag.instagramStandalone,
            FeatureFlag.cpeAbcTextblock,
            FeatureFlag.cpeAbcImageblock,
            FeatureFlag.cpeAbcSocialFollowBlock,
            FeatureFlag.cpeAbcSocialShareBlock,
        )

        /** Account settings whose values are cached for [FeatureResolvers.stringResolver]. */
        val settings = listOf(
            AccountSetting.emailAuthFlowCcsendDefaultChanged,
            AccountSetting.suppressEmailAuthDialogs,
        )
    }

    init {
        // Runs on the injected scope, so construction returns before the store has been read.
        storeLoad = coroutineScope.launch {
            loadFromStore()
        }
    }

    /**
     * Open so a subclass can change how the caches are seeded. A null result from any store call
     * leaves that cache empty rather than null.
     */
    protected open suspend fun loadFromStore() {
        coroutineScope {
            allowances = drasaRelStore.count() ?: emptyMap()
            privileges = drasaRelStore.refresh() ?: emptySet()
            gateValues = drasaRelStore.getLatest() ?: emptyMap()
            stringValues = drasaRelStore.loadAll() ?: emptyMap()
        }
    }

    /**
     * Run [handler] against the feature access source.
     *
     * Returns `null` if [handler] throws.
     */
    open suspend fun checkAllowance(handler: SuspendHandler): FeatureAllowance? {
        // Any Throwable from the handler, including one from entitlementLookup's network call, is
        // logged and turned into null. Callers therefore can't tell a failed check from a handler
        // that returned null.
        return try {
            handler.handle(accessor)
        } catch (t: Throwable) {
            AppLog.logErrorWithException(t, "Failed to check allowance for ${handler::class.simpleName}")
            null
        }
    }

    /**
     * Resolve feature access without throwing or returning null.
     * Returns [defaultValue] when the check throws.
     */
    open fun isFeatureAllowed(feature: Filter, defaultValue: Boolean): Boolean {
        return try {
            // Runs on the caller's thread against whatever is cached at that moment. Before the
            // store load finishes, gates read false, privileges are absent, and allowances and
            // settings are null.
            feature.matches(accessor)
        } catch (t: Throwable) {
            AppLog.logErrorWithException(t, "Failed to check access to ${feature::class.simpleName}")
            defaultValue
        }
    }

    /**
     * Refresh all cached feature data from the backend in parallel.
     */
    suspend fun refreshAll() =
        supervisorScope {
            // Without this join, loadFromStore could finish after a refresh and put older stored
            // values back.
            storeLoad.join()
            // The four refresh helpers log their own failures, so one failing category does not
            // stop the others. remoteParameters.clear() has no such handling.
            listOf(
                async { refreshAllowances() },
                async { refreshPrivileges() },
                async { refreshFeatures() },
                async { refreshAccountSettings() },
                async { remoteParameters.clear() },
            ).awaitAll()
        }

    private suspend fun refreshFeatures() = coroutineScope {
        try {
            // A gate whose response has no body yields null and is dropped. For example, with
            // seven gates and one empty body the map has six entries, and that gate then reads
            // false through gateResolver.
            val map = gates.map { gate ->
                async {
                    productService.getFeature(gate.application, gate.feature).await().body()?.let { response ->
                        gate.key to response.enabled
                    }
                }
            }.awaitAll().filterNotNull().associate { it }
            // The store is written before the field, so if updateAll throws, the in-memory values
            // stay as they were.
            drasaRelStore.updateAll(map)
            gateValues = map
        } catch (t: Throwable) {
            AppLog.logErrorWithException(t, "Failed to refresh cached features")
        }
    }

    private suspend fun refreshPrivileges() {
        try {
            // A missing body leaves both the store and the cached privileges untouched.
            accountService.getPrivileges().await().body()?.let { dtos ->
                val names = dtos.map { it.privilegeName }.toSet()
                drasaRelStore.deleteAll(names)
                privileges = names
            }
        } catch (t: Throwable) {
            AppLog.logErrorWithException(t, "Failed to refresh cached privileges")
        }
    }

    private suspend fun refreshAccountSettings() = coroutineScope {
        try {
            // Settings whose body or value is null are left out of the new map, so stringResolver
            // returns null for them until a later refresh succeeds.
            val map = settings.map { setting ->
                async {
                    productService.getAccountSetting(setting.application, setting.setting)
                        .await()
                        .body()
                        ?.value?.let { value -> setting.key to value }
                }
            }.awaitAll().filterNotNull().associate { it }
            drasaRelStore.saveAll(map)
            stringValues = map
        } catch (t: Throwable) {
            AppLog.logErrorWithException(t, "Failed to refresh cached account settings")
        }
    }

    private suspend fun refreshAllowances() = coroutineScope {
        try {
            val map = features.map { feature ->
                async {
                    productService.getEntitlement(feature.application, feature.feature)
                        .await()
                        .body()
                }
            }.awaitAll()
                .mapNotNull { entitlement -> entitlement?.let { it.toFeatureAllowance() } }
                .associateBy { it.key }
            drasaRelStore.upsert(map)
            allowances = map
        } catch (t: Throwable) {
            AppLog.logErrorWithException(t, "Failed to refresh cached entitlements")
        }
    }

    /**
     * Each lambda captures the outer instance and reads its field on every call, not a snapshot
     * taken at construction.
     */
    inner class DefaultFeatureSource : GateFeatureSource {
        private val accountInfoSupplier: () -> AllAccountInfo = { allAccountInfo }
        private val entitlementAllowance: (FeaturePermission) -> FeatureAllowance? = { allowances[it.key] }
        /**
         * A gate missing from the cache reads as false.
         */
        private val gateValueOf: (FeatureFlag) -> Boolean = { gateValues[it.key] ?: false }
        private val stringSettingOf: (AccountSetting) -> String? = { stringValues[it.key] }
        /**
         * Compares the privilege's name against the names fetched in refreshPrivileges.
         */
        private val containsPrivilege: (UserPrivilege) -> Boolean = { privileges.contains(it.name) }

        /**
         * Unlike the cached resolvers, this sends a fresh getEntitlement request on every call and
         * does not update allowances.
         */
        override val entitlementLookup: suspend (FeaturePermission) -> FeatureAllowance? = { feature ->
            productService.getEntitlement(feature.application, feature.feature).await().body()?.let {
                it.toFeatureAllowance()
            }
        }
        override val gateResolver: (FeatureFlag) -> Boolean = gateValueOf

        override val privilegeResolver: (UserPrivilege) -> Boolean = containsPrivilege

        override val calmeliaGateResolver: (String) -> Boolean = ::isCalmeliaGateOn

        override val stringResolver: (AccountSetting) -> String? = stringSettingOf

        private val loadAccountSetting: suspend (AccountSetting) -> String? = { setting ->
            productService.getAccountSetting(setting.application, setting.setting).await().body()?.value
        }
        /**
         * These read remoteParameters directly on each call; nothing here is cached.
         */
        private val remoteFlag: (String) -> Boolean? = remoteParameters::getBoolean
        private val remoteStringOf: (String) -> String? = remoteParameters::getString
        private val remoteJsonOf: (String) -> Any? = ::jsonValueOf

        /**
         * This returns false until Calmelia is initialized. Because of the short-circuit, checkGate
         * is never called before then.
         */
        private fun isCalmeliaGateOn(gate: String): Boolean =
            Calmelia.isInitialized() && Calmelia.checkGate(gate)

        /**
         * A Map value becomes a JSONObject and an Array becomes a JSONArray. Any other non-null
         * value, such as a List, falls through to the string path.
         */
        private fun jsonValueOf(key: String): Any? {
            remoteParameters.getValue(key)?.let { value ->
                when (value) {
                    is Map<*, *> -> return JSONObject(value)
                    is Array<*> -> return JSONArray(value)
                    else -> Unit
                }
            }

            // Only JSON objects are parsed here. {"a":1} gives a JSONObject, while [1,2],
            // malformed text or a blank string gives null.
            return remoteParameters.getString(key)
                ?.takeIf(String::isNotBlank)
                ?.let { raw ->
                    runCatching { JSONObject(raw) as Any }.getOrNull()
                }
        }
    }
}

/*
 * Checks that DrasaRelService grants feature gates and privileges only after refreshAll, and only
 * as far as the fake gateways grant them. Both gateway APIs are built as reflection proxies, so
 * every interface method returns a Single wrapping whatever the answer lambda returns for that
 * method name. MemoryStore keeps only the gates and privileges the service writes, so the test can
 * check what was saved. The service runs on an Unconfined scope, so work it launches starts on the
 * calling thread.
 */
package app.drasarel

import app.account.FeatureFlag
import app.account.UserPrivilege
import app.config.CompositeConfigSource
import app.product.api.AccountApi
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.Privilege
import com.melvevex.appgateway.product.AccountSetting
import com.melvevex.appgateway.product.Feature
import com.melvevex.drasarel.FeatureAllowance
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response
import java.lang.reflect.Proxy

/** Feature access (gates and privileges) that other screens ask DrasaRelService for. */
class DrasaRelServiceTest {
    /**
     * updateAll and getLatest share the gate map, and deleteAll and refresh share the privilege
     * set. Every other method stores nothing and returns null.
     */
    private class MemoryStore : DataSource {
        var gates: Map<String, Boolean>? = null
        var privileges: Set<String>? = null
        override suspend fun clearAll(): Map<String, Boolean>? = null
        override suspend fun saveAll(map: Map<String, String>) {}
        override suspend fun updateAll(map: Map<String, Boolean>) { gates = map }
        override suspend fun count(): Map<String, FeatureAllowance>? = null
        override suspend fun getLatest(): Map<String, Boolean>? = gates
        override suspend fun deleteAll(set: Set<String>) { privileges = set }
        override suspend fun upsert(map: Map<String, FeatureAllowance>) {}
        override suspend fun loadAll(): Map<String, String>? = null
        override suspend fun refresh(): Set<String>? = privileges
        override suspend fun sync(): Map<String, FeatureAllowance>? = null
    }

    /**
     * Each call on the proxy becomes answer(methodName, args) wrapped in Single.just. A call
     * without arguments passes an empty array instead of null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> gateway(type: Class<T>, answer: (String, Array<Any?>) -> Any): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            Single.just<Any>(answer(method.name, args ?: emptyArray()))
        } as T

    private fun service(enabledFeature: String, privileges: List<String>, store: DataSource = MemoryStore()): DrasaRelService {
        // getFeature reports a feature as enabled only when its second argument equals
        // enabledFeature. Every account setting answers "true", and any other method gets a 404
        // response.
        val productApi = gateway(AccountApi::class.java) { name, args ->
            when (name) {
                "getFeature" -> Response.success(Feature(args[1] as String, args[1] == enabledFeature))
                "getAccountSetting" -> Response.success(AccountSetting(args[1] as String, "true"))
                else -> Response.error<Any>(404, "".toResponseBody())
            }
        }
        // Every call returns the given privileges, numbered from 0 as their ids.
        val accountApi = gateway(AccountServiceLegacy::class.java) { _, _ ->
            Response.success(privileges.mapIndexed { i, p -> Privilege(i.toLong(), p) })
        }
        // The config source has no sources, and the account-info object overrides nothing.
        return DrasaRelService(object : DrasaRelService.AllAccountInfo {}, store, CompositeConfigSource(emptyList()),
            productApi, accountApi, CoroutineScope(Dispatchers.Unconfined))
    }

    /**
     * Both filters defer to the resolver the service passes in, one for a flag and one for a
     * privilege.
     */
    private fun gate(flag: FeatureFlag) = Filter { it.gateResolver(flag) }
    private fun privilege(name: String) = Filter { it.privilegeResolver(UserPrivilege(name)) }

    @Test
    fun gatesAndPrivilegesFollowWhatTheGatewayGrants() = runBlocking {
        val store = MemoryStore()
        val drasaRel = service("enable_instagram_standalone", listOf("campaign:send"), store)
        // Before refreshAll the store is empty, and the gate is refused.
        assertFalse(drasaRel.isFeatureAllowed(gate(FeatureFlag.instagramStandalone), true))

        drasaRel.refreshAll()
        // After refreshAll, only the feature named in service(...) is granted; the text block flag
        // is not.
        assertTrue(drasaRel.isFeatureAllowed(gate(FeatureFlag.instagramStandalone), false))
        assertFalse(drasaRel.isFeatureAllowed(gate(FeatureFlag.cpeAbcTextblock), true))
        assertTrue(drasaRel.isFeatureAllowed(privilege("campaign:send"), false))
        assertFalse(drasaRel.isFeatureAllowed(privilege("campaign:delete"), true))
        // The fetched privileges reach the store through deleteAll, which MemoryStore records.
        assertEquals(setOf("campaign:send"), store.privileges)
    }

}

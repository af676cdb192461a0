/*
 * Builds the feature guard pieces: a per-account preferences DataStore, a
 * DataStoreEntitlementSource on top of it, and the service that reads from that source. The store
 * returned by createDataStore can feed createDrasaRelStore, whose DataSource is in turn a
 * parameter of createDrasaRel. The service class depends on the app's debuggable flag. Debuggable
 * builds get OverridableDrasaRel, which lets stored values replace computed results, and all other
 * builds get the plain DrasaRelService with the same arguments.
 */
package app.drasarel

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.config.CompositeConfigSource
import app.product.api.AccountApi
import com.melvevex.appconnect.Account
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.squareup.moshi.Moshi

object DrasaRelFactory {

    fun createDrasaRel(
        application: Application,
        allAccountInfo: DrasaRelService.AllAccountInfo,
        drasaRelStore: DataSource,
        remoteParameters: CompositeConfigSource,
        productService: AccountApi,
        accountService: AccountServiceLegacy,
    ): DrasaRelService {
        // FLAG_DEBUGGABLE is one bit in applicationInfo.flags, and masking it and comparing with
        // zero tests only that bit.
        return if ((application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            OverridableDrasaRel(
                allAccountInfo,
                drasaRelStore,
                remoteParameters,
                productService,
                accountService
            )
        } else {
            DrasaRelService(
                allAccountInfo,
                drasaRelStore,
                remoteParameters,
                productService,
                accountService
            )
        }
    }

    fun createDataStore(application: Application, account: Account): DataStore<Preferences> {
        // Each account key gets its own file under the cache directory, for example
        // <cacheDir>/abc/drasarel.preferences_pb.
        val path = "${application.cacheDir.path}/${account.getAccountKey()}/drasarel.preferences_pb"
        // DataStoreCache returns the cached store for an equal path, so repeated calls for the
        // same account key share one DataStore.
        return DataStoreCache.get(path)
    }

    /**
     * The concrete class stays hidden, and callers see only the DataSource type.
     */
    fun createDrasaRelStore(dataStore: DataStore<Preferences>, moshi: Moshi): DataSource {
        return DataStoreEntitlementSource(dataStore, moshi)
    }
}

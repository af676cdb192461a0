/*
 * Fetches the Play Billing country code and caches it in a state flow. getCountryCode returns the
 * cached value when it is non-blank. Otherwise it connects a BillingClient through
 * connectBillingClient and asks for the billing config through queryCountryCode; both turn
 * listener callbacks into suspend calls. The client is kept in a field and shared across calls,
 * and a mutex lets only one connection attempt run at a time.
 */
package app.billing

import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import java.util.Objects
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.util2.AppLog

class BillingCountryRepository(private val application: Application) {

    /**
     * Reused while isReady is true. It is read without the lock on the fast path and replaced only
     * while the mutex is held.
     */
    private var billingClient: BillingClient? = null

    private val mutex = Mutex()
    /**
     * Null means the code has not been fetched or the last fetch failed, so the next
     * getCountryCode call queries again.
     */
    private val countryCodeFlow = MutableStateFlow<String?>(null)
    private val countryCodeState: StateFlow<String?> = countryCodeFlow.asStateFlow()

    suspend fun getCountryCode(): String? {
        // A blank cached string counts as missing, so it leads to a fresh query instead of being
        // returned.
        val currentCode = countryCodeState.value?.takeIf { it.isNotBlank() }
        if (currentCode != null) {
            return currentCode
        }

        val client = connectBillingClient() ?: return null
        val code = queryCountryCode(client)

        // The result is stored even when it is null, which leaves the cache empty so the next call
        // retries.
        countryCodeFlow.value = code

        return code
    }

    private suspend fun connectBillingClient(): BillingClient? {
        val currentClient = billingClient
        // This lock-free check returns a ready client at once, so the common case never waits on
        // the mutex.
        if (currentClient != null && currentClient.isReady) {
            return currentClient
        }

        mutex.withLock {
            val existingClient = billingClient
            // Checked again under the lock because another coroutine may have finished connecting
            // while this one waited.
            if (existingClient != null && existingClient.isReady) {
                return existingClient
            }

            // A client that exists but is not ready is closed before a new one is built, so only
            // one connection is kept open.
            existingClient?.endConnection()

            // Clearing the cache here drops a code fetched through the old client once a reconnect
            // starts.
            countryCodeFlow.value = null
            billingClient = null

            // The lock stays held until the setup callback resumes this continuation. Concurrent
            // callers therefore wait for this attempt and then find the ready client.
            return suspendCoroutine { continuation ->
                val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()

                // The builder needs a purchases listener, so the no-op object is supplied even
                // though only the config query is used.
                val newClient = BillingClient.newBuilder(application)
                    .setListener(NoOpPurchaseListener)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .build()

                // The field is set before startConnection, so after a failed setup the next call
                // finds a client that is not ready and ends it.
                billingClient = newClient

                newClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // Response code 0 means success
                        if (billingResult.responseCode == 0) {
                            continuation.resume(newClient)
                        } else {
                            AppLog.error(
                                "Billing setup failed: " +
                                        "${billingResult.responseCode} " +
                                        "- ${billingResult.debugMessage}"
                            )

                            // A failed setup gives null, and getCountryCode then returns null
                            // without querying.
                            continuation.resume(null)
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                    }
                })

            }
        }
    }

    private suspend fun queryCountryCode(client: BillingClient): String? {
        return suspendCoroutine { continuation ->
            try {
                val params = GetBillingConfigParams.newBuilder().build()

                client.getBillingConfigAsync(params, object : BillingConfigResponseListener {
                    override fun onBillingConfigResponse(
                        billingResult: BillingResult, result: BillingConfig?
                    ) {
                        // Only a success with a non-empty country code counts. For example,
                        // response code 0 with an empty string falls to the warning branch and
                        // yields null.
                        if (billingResult.responseCode == 0
                            && result != null && result.countryCode.isNotEmpty()
                        ) {
                            result.countryCode
                            continuation.resume(result.countryCode)
                        } else {
                            val code = billingResult.responseCode
                            AppLog.warn(
                                "Unable to retrieve billing country code. " +
                                        "Response code: $code, debug message: ${billingResult.debugMessage}"
                            )
                            continuation.resume(null)
                        }
                    }
                })
            } catch (e: Exception) {
                // An exception thrown while building the params or starting the async call is
                // logged and becomes a null result instead of propagating.
                AppLog.logErrorWithException(e, "Error querying billing country code")
                continuation.resume(null)
            }
        }
    }

    // Purchase updates are not handled by this repository
    private object NoOpPurchaseListener : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
            billingResult.responseCode
            Objects.toString(list)
        }
    }
}

package app.product.cache

import app.account.CtctFeature
import app.product.api.AccountApi
import bz.a_2
import com.melvevex.appgateway.product.Feature
import app.config.Preferences
import u80.x_2
import app.util2.RetryWithBackoffSingle
import xy.s_2
import xy.t_2
import yz.a

/**
 * Feature cache which is reachable by a single key
 */
class FeatureCache(
    private val keysToCache: Set<CtctFeature>,
    private val productService: AccountApi,
    private val backgroundScheduler: s_2
) : Preferences {

    // a map of features loaded into memory
    private val cache: MutableMap<String, Any?> = mutableMapOf()

    // disposables for all subscriptions
    private val disposables = a_2()

    override fun getValue(key: String): Any? {
        return null
    }

    override fun getString(key: String): String? {
        return synchronized(LOCK) { cache[key] as? String }
    }

    /**
     * Returns null both for a key never loaded and for a feature whose enabled flag was null.
     */
    override fun getBoolean(key: String): Boolean? {
        return synchronized(LOCK) { cache[key] as? Boolean }
    }

    /**
     * Requests every feature in keysToCache and merges the results into the cache. An empty set
     * sends no request. putAll never removes keys, so a feature whose request fails keeps its
     * earlier value.
     */
    override fun clear() {
        if (keysToCache.isNotEmpty()) {
            keysToCache
                .map {
                    productService.getFeature(it.application, it.feature)
                        .w(RetryWithBackoffSingle())
                        .B(backgroundScheduler)
                        .s(backgroundScheduler)
                        .toFeatureResult(it)
                }
                .let { singles ->
                    // skips the features whose request did not return a body
                    t_2.H(singles) { results ->
                        results.mapNotNull { (it as? Result<*>)?.getOrNull() as? Pair<String, Any?> }
                    }
                }
                .y { features ->
                    synchronized(LOCK) {
                        cache.putAll(features)
                    }
                }
                .a(this@FeatureCache.disposables)
        }
    }

    /**
     * Map the API response to the cache key of the feature and its value
     */
    private fun t_2<x_2<Feature>>.toFeatureResult(feature: CtctFeature): t_2<Result<Pair<String, Boolean?>>> {
        // A response without a body, or a request still failing after its retries, becomes a
        // failure, which the combining step drops. Otherwise the value is the feature's enabled
        // flag, which may be null.
        return this.r { response ->
            response.a()?.let {
                Result.success(feature.key to it.enabled)
            } ?: Result.failure(IllegalStateException())
        }.onErrorReturn { Result.failure(it) }
    }

    companion object {

        /**
         * Held by the companion, so one lock is shared by every FeatureCache instance.
         */
        private val LOCK = Any()
    }
}

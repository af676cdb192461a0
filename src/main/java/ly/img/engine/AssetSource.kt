/*
 * Base class for asset providers: subclasses must supply groups and asset search, and may override
 * fetching, applying, property updates, adding and removing. Private internal* entry points wrap
 * each operation, run the suspend work through runJob on the current thread's Looper, and report
 * the outcome to AssetNativeApi as a success or as an error message, keyed by ubqId and handle.
 * The internalIs* checks use reflection to tell whether a subclass overrides an optional method.
 * All coroutines of an instance run in one scope, built lazily from a SupervisorJob held in the
 * shared jobMapping.
 */
package ly.img.engine

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import ly.img.engine.internal.api.asset.AssetNativeApi

abstract class AssetSource(
    val sourceId: String,
) {
    /**
     * jobMapping is shared by every AssetSource instance, so sources whose first job call uses the
     * same ubqId share the same SupervisorJob as parent. On a ConcurrentMap, getOrPut uses
     * putIfAbsent, so concurrent callers end up with the same job.
     */
    companion object {
        @JvmField
        val jobMapping = ConcurrentHashMap<Int, Job>()
    }

    /**
     * By default a source has no supported MIME types, no credits and no license; subclasses
     * override these to advertise them.
     */
    open val supportedMimeTypes: List<String> = emptyList()
    open val credits: AssetCredits? = null
    open val license: AssetLicense? = null

    // The internalIs* checks report whether a subclass overrides the corresponding method.
    @Throws(NoSuchMethodException::class)
    private fun internalIsAddAssetImplemented(): Boolean =
        this::class.java.getMethod("addAsset", AssetDefinition::class.java).declaringClass != AssetSource::class.java

    /**
     * Example: if a subclass overrides only addAsset, the add check returns true and this one
     * returns false, because getMethod then resolves removeAsset to AssetSource itself.
     */
    @Throws(NoSuchMethodException::class)
    private fun internalIsRemoveAssetImplemented(): Boolean =
        this::class.java.getMethod("removeAsset", String::class.java).declaringClass != AssetSource::class.java

    /**
     * On the JVM a suspend function's signature ends with a Continuation parameter, so the lookups
     * for fetchAsset and the applyAsset variants include it. A signature mismatch throws
     * NoSuchMethodException instead of returning false.
     */
    @Throws(NoSuchMethodException::class)
    private fun internalIsFetchAssetImplemented(): Boolean =
        this::class.java
            .getMethod(
                "fetchAsset",
                String::class.java,
                FetchAssetOptions::class.java,
                Continuation::class.java,
            ).declaringClass != AssetSource::class.java

    @Throws(NoSuchMethodException::class)
    private fun internalIsApplyAssetImplemented(): Boolean =
        this::class.java
            .getMethod(
                "applyAsset",
                Asset::class.java,
                Continuation::class.java,
            ).declaringClass != AssetSource::class.java

    /**
     * Int::class.java is the primitive int type, matching the block parameter. That is what
     * separates this overload from the single-argument applyAsset above.
     */
    @Throws(NoSuchMethodException::class)
    private fun internalIsApplyAssetToBlockImplemented(): Boolean =
        this::class.java
            .getMethod(
                "applyAsset",
                Asset::class.java,
                Int::class.java,
                Continuation::class.java,
            ).declaringClass != AssetSource::class.java

    @Throws(NoSuchMethodException::class)
    private fun internalIsApplyAssetPropertyImplemented(): Boolean =
        this::class.java
            .getMethod(
                "applyAssetProperty",
                Asset::class.java,
                AssetProperty::class.java,
                Continuation::class.java,
            ).declaringClass != AssetSource::class.java

    abstract suspend fun getGroups(): List<String>

    abstract suspend fun findAssets(query: FindAssetsQuery): FindAssetsResult

    /**
     * The default returns null, and through internalFetchAsset a null result becomes an error
     * callback rather than a success.
     */
    open suspend fun fetchAsset(
        id: String,
        options: FetchAssetOptions = FetchAssetOptions(),
    ): Asset? = null

    /**
     * internalApplyAsset passes this Int? straight to onApplyAssetSuccess, so the default null is
     * also reported as a success.
     */
    open suspend fun applyAsset(asset: Asset): Int? = null

    /**
     * These optional operations do nothing by default. The internalIs* checks let callers tell
     * these no-op defaults apart from real overrides.
     */
    open suspend fun applyAsset(
        asset: Asset,
        block: Int,
    ) {
    }

    open suspend fun applyAssetProperty(
        asset: Asset,
        property: AssetProperty,
    ) {
    }

    open fun addAsset(asset: AssetDefinition) {
    }

    open fun removeAsset(assetId: String) {
    }

    /**
     * Returns Unit on success, or the exception's message (an empty string when there is none) on
     * failure. The outcome is therefore read from the type of the result instead of from a thrown
     * exception.
     */
    private fun internalAddAsset(asset: AssetDefinition): Any {
        return try {
            addAsset(asset = asset)
        } catch (e: Exception) {
            e.message ?: ""
        }
    }

    /**
     * Uses the same Unit-or-message contract as internalAddAsset.
     */
    private fun internalRemoveAsset(assetId: String): Any {
        return try {
            removeAsset(assetId = assetId)
        } catch (e: Exception) {
            e.message ?: ""
        }
    }

    /**
     * Each internal* method below follows one pattern. It runs the subclass call inside runJob and
     * passes the result to the matching AssetNativeApi success call. On an Exception, it passes
     * the message (or an empty string) to the error call, with the same ubqId and handle.
     */
    private fun internalApplyAsset(
        ubqId: Int,
        handle: Int,
        asset: Asset,
    ) {
        runJob(
            ubqId = ubqId,
            block = { AssetNativeApi.onApplyAssetSuccess(ubqId, handle, applyAsset(asset = asset)) },
            onError = { AssetNativeApi.onApplyAssetError(ubqId, handle, it.message ?: "") },
            onComplete = { },
        )
    }

    private fun internalApplyAssetProperty(
        ubqId: Int,
        handle: Int,
        asset: Asset,
        property: AssetProperty,
    ) {
        // Success is reported only after applyAssetProperty returns without throwing, because the
        // success call comes after it in the same block.
        runJob(
            ubqId = ubqId,
            block = {
                applyAssetProperty(asset = asset, property = property)
                AssetNativeApi.onApplyAssetPropertySuccess(ubqId, handle)
            },
            onError = { AssetNativeApi.onApplyAssetPropertyError(ubqId, handle, it.message ?: "") },
            onComplete = { },
        )
    }

    private fun internalApplyAssetToBlock(
        ubqId: Int,
        handle: Int,
        block: Int,
        asset: Asset,
    ) {
        runJob(
            ubqId = ubqId,
            block = {
                applyAsset(asset = asset, block = block)
                AssetNativeApi.onApplyAssetToBlockSuccess(ubqId, handle)
            },
            onError = { AssetNativeApi.onApplyAssetToBlockError(ubqId, handle, it.message ?: "") },
            onComplete = { },
        )
    }

    private fun internalFetchAsset(
        ubqId: Int,
        handle: Int,
        assetId: String,
        options: FetchAssetOptions,
    ) {
        // The !! turns a null fetchAsset result into a NullPointerException. runJob catches it, so
        // the engine receives onFetchAssetError instead of a success with no asset.
        runJob(
            ubqId = ubqId,
            block = {
                AssetNativeApi.onFetchAssetSuccess(ubqId, handle, fetchAsset(id = assetId, options = options)!!)
            },
            onError = { AssetNativeApi.onFetchAssetError(ubqId, handle, it.message ?: "") },
            onComplete = { },
        )
    }

    private fun internalFindAssets(
        ubqId: Int,
        handle: Int,
        query: FindAssetsQuery,
    ) {
        runJob(
            ubqId = ubqId,
            block = { AssetNativeApi.onFindAssetsResultSuccess(ubqId, handle, findAssets(query = query)) },
            onError = { AssetNativeApi.onFindAssetsResultError(ubqId, handle, it.message ?: "") },
            onComplete = { },
        )
    }

    private fun internalGetGroups(
        ubqId: Int,
        handle: Int,
    ) {
        runJob(
            ubqId = ubqId,
            block = { AssetNativeApi.onGetGroupsSuccess(ubqId, handle, getGroups()) },
            onError = { AssetNativeApi.onGetGroupsError(ubqId, handle, it.message ?: "") },
            onComplete = { },
        )
    }

    /**
     * This is set on the first runJob call and created once per instance, so later calls reuse it
     * whatever their ubqId.
     */
    private lateinit var coroutineScope: CoroutineScope

    // Runs the block on the calling engine thread's looper, sharing one job per ubqId.
    private fun runJob(
        ubqId: Int,
        block: suspend () -> Unit,
        onError: (Throwable) -> Unit,
        onComplete: (Throwable?) -> Unit,
    ) {
        if (!this::coroutineScope.isInitialized) {
            // Example: a first call with ubqId 5 takes or creates jobMapping[5] and builds the
            // scope from it. A later call with ubqId 7 skips this branch and still launches under
            // job 5.
            val context = jobMapping.getOrPut(ubqId) { SupervisorJob() }
            coroutineScope = CoroutineScope(context)
        }
        // Looper.myLooper() returns null on threads without a Looper; the error call below then
        // throws IllegalStateException instead of launching.
        val looper = Looper.myLooper()
        if (looper != null) {
            // A dispatcher backed by this thread's Handler keeps resumptions after each suspension
            // on the same thread.
            val runHandler = Handler(looper).asCoroutineDispatcher()
            val deferred =
                coroutineScope.launch(runHandler.immediate) {
                    // Catching Exception also catches CancellationException, so a cancelled job
                    // reports through onError. Throwables that are not Exceptions are not caught
                    // here.
                    try {
                        block()
                    } catch (e: Exception) {
                        onError(e)
                    }
                }
            // onComplete receives null on normal completion, or the cause on cancellation or
            // failure; every caller here passes an empty lambda.
            deferred.invokeOnCompletion { onComplete(it) }
            return
        }
        error("AssetSource api triggered from a non-engine thread. This is an internal error. Please report.")
    }
}

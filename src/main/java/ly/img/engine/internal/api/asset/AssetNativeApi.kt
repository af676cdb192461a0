/*
 * Declares native (JNI) entry points for asset sources, each taking ubqId as its first argument.
 * Request functions such as findAssets, getGroups or applyAssetSourceAsset take a NativeCallback
 * whose success type matches the result. Their return type is Unit, so onSuccess hands nothing
 * back. Related sets of three functions share an Int handle: one passes a result, one passes an
 * error message and one releases that handle.
 */
package ly.img.engine.internal.api.asset

import ly.img.engine.Asset
import ly.img.engine.AssetCredits
import ly.img.engine.AssetDefinition
import ly.img.engine.AssetLicense
import ly.img.engine.AssetProperty
import ly.img.engine.FindAssetsQuery
import ly.img.engine.FindAssetsResult
import ly.img.engine.internal.api.NativeCallback

@Suppress("kotlin:S117")
object AssetNativeApi {
    external fun release(ubqId: Int)

    /**
     * The only declaration here that returns a value; the Int comes from native code, and the
     * callback's success type is String.
     */
    external fun onAssetSourceUpdated(
        ubqId: Int,
        callback: NativeCallback<String, Unit>,
    ): Int

    external fun findAllSources(
        ubqId: Int,
        callback: NativeCallback<List<String>, Unit>,
    )

    external fun addAsset(
        ubqId: Int,
        sourceId: String,
        localAsset: AssetDefinition,
        callback: NativeCallback<Unit, Unit>,
    )

    /**
     * The callback's success type is String, unlike addAsset, whose callback carries Unit.
     */
    external fun addLocalSourceFromJSONURI(
        ubqId: Int,
        contentUri: String,
        matcher: List<String>,
        callback: NativeCallback<String, Unit>,
    )

    external fun assetSourceContentsChanged(
        ubqId: Int,
        sourceId: String,
        callback: NativeCallback<Unit, Unit>,
    )

    external fun findAssets(
        ubqId: Int,
        sourceId: String,
        query: FindAssetsQuery,
        callback: NativeCallback<FindAssetsResult, Unit>,
    )

    external fun getGroups(
        ubqId: Int,
        sourceId: String,
        callback: NativeCallback<List<String>, Unit>,
    )

    /**
     * result is nullable here, while onGetGroupsSuccess requires a non-null list.
     */
    external fun onFindAssetsResultSuccess(
        ubqId: Int,
        handle: Int,
        result: FindAssetsResult?,
    )

    /**
     * This and the other error functions in this object send back only a message string, not the
     * code, category, hint, docs and args that NativeCallback.onError receives.
     */
    external fun onFindAssetsResultError(
        ubqId: Int,
        handle: Int,
        message: String,
    )

    external fun releaseFindAssetsCallback(
        ubqId: Int,
        handle: Int,
    )

    external fun onGetGroupsSuccess(
        ubqId: Int,
        handle: Int,
        result: List<String>,
    )

    external fun onGetGroupsError(
        ubqId: Int,
        handle: Int,
        message: String,
    )

    external fun releaseGetGroupsCallback(
        ubqId: Int,
        handle: Int,
    )

    external fun getCredits(
        ubqId: Int,
        sourceId: String,
        callback: NativeCallback<AssetCredits, Unit>,
    )

    external fun getLicense(
        ubqId: Int,
        sourceId: String,
        callback: NativeCallback<AssetLicense, Unit>,
    )

    external fun defaultApplyAssetToBlock(
        ubqId: Int,
        asset: Asset,
        block: Int,
        callback: NativeCallback<Unit, Unit>,
    )

    /**
     * The success type is Int?, so the callback must accept a null result; onApplyAssetSuccess
     * likewise takes a nullable block.
     */
    external fun applyAssetSourceAsset(
        ubqId: Int,
        sourceId: String,
        asset: Asset,
        callback: NativeCallback<Int?, Unit>,
    )

    external fun onApplyAssetSuccess(
        ubqId: Int,
        handle: Int,
        block: Int?,
    )

    external fun onApplyAssetError(
        ubqId: Int,
        handle: Int,
        message: String,
    )

    external fun releaseApplyAssetCallback(
        ubqId: Int,
        handle: Int,
    )

    /**
     * Unlike applyAssetSourceAsset, the block is passed in and the callback carries Unit.
     */
    external fun applyAssetSourceAssetToBlock(
        ubqId: Int,
        sourceId: String,
        asset: Asset,
        block: Int,
        callback: NativeCallback<Unit, Unit>,
    )

    /**
     * Takes only ubqId and the handle, with no result value.
     */
    external fun onApplyAssetToBlockSuccess(
        ubqId: Int,
        handle: Int,
    )

    external fun onApplyAssetToBlockError(
        ubqId: Int,
        handle: Int,
        message: String,
    )

    external fun releaseApplyAssetToBlockCallback(
        ubqId: Int,
        handle: Int,
    )

    external fun applyAssetSourceProperty(
        ubqId: Int,
        sourceId: String,
        asset: Asset,
        property: AssetProperty,
        callback: NativeCallback<Unit, Unit>,
    )

    external fun onApplyAssetPropertySuccess(
        ubqId: Int,
        handle: Int,
    )

    external fun onApplyAssetPropertyError(
        ubqId: Int,
        handle: Int,
        message: String,
    )

    external fun releaseApplyAssetPropertyCallback(
        ubqId: Int,
        handle: Int,
    )

    /**
     * Passes a full, non-null Asset, rather than the nullable or empty results of the other
     * success functions.
     */
    external fun onFetchAssetSuccess(
        ubqId: Int,
        handle: Int,
        asset: Asset,
    )

    external fun onFetchAssetError(
        ubqId: Int,
        handle: Int,
        message: String,
    )

    /**
     * Like the other release functions, this takes only ubqId and the handle.
     */
    external fun releaseFetchAssetCallback(
        ubqId: Int,
        handle: Int,
    )
}

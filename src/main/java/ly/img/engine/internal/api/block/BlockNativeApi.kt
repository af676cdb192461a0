/*
 * Exposes a native engine's block operations to Kotlin through the JNI boundary. Every function is
 * external, so its body lives in a native library that has to be loaded before the first call, or
 * the JVM throws UnsatisfiedLinkError. Every function takes ubqId first to pick the native
 * instance, and most also take an Int block id that calls such as create, findByType or duplicate
 * yield. Results come back through a NativeCallback typed to the expected value (Unit for
 * setters), not as return values. Enum-like settings cross as plain Ints, text ranges as from/to
 * Ints and generic properties as String keys, so any conversion is left to callers.
 */
package ly.img.engine.internal.api.block

import android.graphics.RectF
import java.nio.ByteBuffer
import kotlin.ranges.IntRange
import ly.img.engine.AudioThumbnailResult
import ly.img.engine.Color
import ly.img.engine.ExportOptions
import ly.img.engine.GradientColorStop
import ly.img.engine.NativeTextDecorationConfig
import ly.img.engine.RGBAColor
import ly.img.engine.SplitOptions
import ly.img.engine.Typeface
import ly.img.engine.VideoThumbnailResult
import ly.img.engine.internal.api.NativeCallback

internal object BlockNativeApi {
    /**
     * The new block's id arrives as the callback's Int. The blockType string is forwarded
     * unchanged, with no check on this side.
     */
    external fun create(ubqId: Int, blockType: String, callback: NativeCallback<Int, Unit>)

    /**
     * Its Int result has the same type as the shape parameter of setShape, which attaches it to a
     * block.
     */
    external fun createShape(ubqId: Int, type: String, callback: NativeCallback<Int, Unit>)

    /**
     * Yields an Int of the kind setFill takes as its fill argument.
     */
    external fun createFill(ubqId: Int, blockType: String, callback: NativeCallback<Int, Unit>)

    /**
     * Yields an Int of the kind appendEffect takes as effectBlock.
     */
    external fun createEffect(ubqId: Int, type: String, callback: NativeCallback<Int, Unit>)

    /**
     * Yields an Int of the kind setBlur takes as blurBlock.
     */
    external fun createBlur(ubqId: Int, type: String, callback: NativeCallback<Int, Unit>)

    /**
     * After this completes, the id should not be passed on; isValid can be asked about an id whose
     * lifetime is uncertain.
     */
    external fun destroy(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    /**
     * The callback receives a List of ids. This declaration fixes neither their order nor any
     * ordering guarantee.
     */
    external fun findByType(ubqId: Int, blockType: String, callback: NativeCallback<List<Int>, Unit>)

    /**
     * Takes no block, only the instance id, because the selection belongs to the instance and not
     * to a single block.
     */
    external fun findAllSelected(ubqId: Int, callback: NativeCallback<List<Int>, Unit>)

    external fun getChildren(ubqId: Int, block: Int, callback: NativeCallback<List<Int>, Unit>)

    /**
     * Besides delivering Int values through the callback, this returns an Int directly. The two
     * are separate values, so the returned one must not be treated as a block id.
     */
    external fun onClicked(ubqId: Int, callback: NativeCallback<Int, Unit>): Int

    /**
     * Like onClicked, it returns an Int directly while its callback carries only Unit. Any detail
     * about what changed must be fetched afterwards, for example with findAllSelected.
     */
    external fun onSelectionChanged(ubqId: Int, callback: NativeCallback<Unit, Unit>): Int

    external fun getUUID(ubqId: Int, block: Int, callback: NativeCallback<String, Unit>)

    external fun getType(ubqId: Int, block: Int, callback: NativeCallback<String, Unit>)

    external fun getKind(ubqId: Int, block: Int, callback: NativeCallback<String, Unit>)

    external fun setKind(ubqId: Int, block: Int, kind: String, callback: NativeCallback<Unit, Unit>)

    external fun isValid(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun getParent(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun hasParent(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * Adds the child at the end of the parent's children; insertChild is the variant with an
     * explicit position.
     */
    external fun appendChild(ubqId: Int, parent: Int, child: Int, callback: NativeCallback<Unit, Unit>)

    /**
     * Index is a plain Int passed unchecked from this side, so a caller computing it from
     * getChildren must use that list's current size.
     */
    external fun insertChild(
        ubqId: Int,
        parent: Int,
        child: Int,
        index: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun setSelected(ubqId: Int, block: Int, selected: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun isTransformLocked(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun supportsCrop(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * Takes no amount, only the block, so each call is a toggle-like action rather than a
     * set-to-value.
     */
    external fun flipCropHorizontal(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    external fun resetCrop(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    /**
     * The four crop getters each return one Float per call, so reading a full crop state takes
     * four round trips through the boundary.
     */
    external fun getCropTranslationX(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun getCropTranslationY(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun getCropScaleX(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun getCropScaleY(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun getFrameWidth(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun getFrameHeight(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun getCropRotation(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    /**
     * The rotation is passed as a raw Float. No unit conversion happens here, so it must match
     * what getCropRotation reports.
     */
    external fun setCropRotation(
        ubqId: Int,
        block: Int,
        rotation: Float,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getCropScaleRatio(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun setPositionX(ubqId: Int, block: Int, value: Float, callback: NativeCallback<Unit, Unit>)

    external fun setPositionY(ubqId: Int, block: Int, value: Float, callback: NativeCallback<Unit, Unit>)

    external fun getPositionX(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun getPositionY(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    /**
     * The mode crosses as an Int ordinal. The Kotlin-side enum order and the native order have to
     * stay in step, because reordering enum constants would silently change the value sent.
     */
    external fun setPositionXMode(
        ubqId: Int,
        block: Int,
        positionModeOrdinal: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun setPositionYMode(
        ubqId: Int,
        block: Int,
        positionModeOrdinal: Int,
        callback: NativeCallback<Unit, Unit>
    )

    /**
     * Returns the ordinal as an Int, which a caller maps back with the same ordering that
     * setPositionXMode relies on.
     */
    external fun getPositionXMode(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun getPositionYMode(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    /**
     * minScaleRatio is forwarded unchanged. getCropScaleRatio reads the current ratio that a
     * caller can compare against it.
     */
    external fun adjustCropToFillFrame(
        ubqId: Int,
        block: Int,
        minScaleRatio: Float,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getRotation(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    /**
     * maintainCrop travels with the size in the same call, so the size change and the crop choice
     * reach the native side together.
     */
    external fun setWidth(
        ubqId: Int,
        block: Int,
        value: Float,
        maintainCrop: Boolean,
        callback: NativeCallback<Unit, Unit>
    )

    external fun setHeight(
        ubqId: Int,
        block: Int,
        value: Float,
        maintainCrop: Boolean,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getWidth(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun getHeight(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    /**
     * Same ordinal contract as setPositionXMode: the Int is an enum position, not a pixel or unit
     * value.
     */
    external fun setWidthMode(
        ubqId: Int,
        block: Int,
        sizeModeOrdinal: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun setHeightMode(
        ubqId: Int,
        block: Int,
        sizeModeOrdinal: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getWidthMode(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun getHeightMode(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun setFillEnabled(ubqId: Int, block: Int, enabled: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun isFillEnabled(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * blurBlock is an id from createBlur; setBlurEnabled switches it on or off separately from
     * attaching it.
     */
    external fun setBlur(ubqId: Int, block: Int, blurBlock: Int, callback: NativeCallback<Unit, Unit>)

    external fun getBlur(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    /**
     * The supports* queries here and below let a caller check a block before invoking the matching
     * setter or getter.
     */
    external fun supportsBlur(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun setBlurEnabled(ubqId: Int, block: Int, enabled: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun isBlurEnabled(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun supportsDuration(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * Times and durations in this group are Doubles, while playback speed and volume below are
     * Floats; the types must match the native signatures exactly.
     */
    external fun setDuration(ubqId: Int, block: Int, duration: Double, callback: NativeCallback<Unit, Unit>)

    external fun getDuration(ubqId: Int, block: Int, callback: NativeCallback<Double, Unit>)

    external fun setTimeOffset(ubqId: Int, block: Int, offset: Double, callback: NativeCallback<Unit, Unit>)

    external fun getTimeOffset(ubqId: Int, block: Int, callback: NativeCallback<Double, Unit>)

    external fun supportsPlaybackTime(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun getPlaybackTime(ubqId: Int, block: Int, callback: NativeCallback<Double, Unit>)

    external fun setPlaybackTime(ubqId: Int, block: Int, time: Double, callback: NativeCallback<Unit, Unit>)

    external fun supportsPlaybackControl(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * The parameter is named enabled but sets the playing state that isPlaying reads back.
     */
    external fun setPlaying(ubqId: Int, block: Int, enabled: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun isPlaying(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun getPlaybackSpeed(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun setPlaybackSpeed(ubqId: Int, block: Int, speed: Float, callback: NativeCallback<Unit, Unit>)

    external fun setVolume(ubqId: Int, block: Int, volume: Float, callback: NativeCallback<Unit, Unit>)

    external fun getVolume(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun setMuted(ubqId: Int, block: Int, muted: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun isMuted(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun setLooping(ubqId: Int, block: Int, looping: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun isLooping(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun supportsTrim(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * Trim has an offset setter and getter but only a setter for length;
     * getAVResourceTotalDuration gives the full length that a trim can be checked against.
     */
    external fun setTrimOffset(ubqId: Int, block: Int, offset: Double, callback: NativeCallback<Unit, Unit>)

    external fun getTrimOffset(ubqId: Int, block: Int, callback: NativeCallback<Double, Unit>)

    external fun setTrimLength(ubqId: Int, block: Int, length: Double, callback: NativeCallback<Unit, Unit>)

    external fun getAVResourceTotalDuration(ubqId: Int, block: Int, callback: NativeCallback<Double, Unit>)

    /**
     * forceLoadAVResource and isAVResourceLoaded form a pair: a caller can trigger loading and
     * then poll the loaded state.
     */
    external fun forceLoadAVResource(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    external fun isAVResourceLoaded(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * Has no callback, so nothing confirms the cancellation. thumbnailRequest has the same type as
     * the Int that generateAudioThumbnailSequence returns.
     */
    external fun cancelAudioThumbnailSequenceGeneration(ubqId: Int, thumbnailRequest: Int)

    /**
     * Returns an Int right away while AudioThumbnailResult values arrive through the callback.
     * Sample counts, channel count and the timeBegin to timeEnd window are all forwarded
     * unchecked.
     */
    external fun generateAudioThumbnailSequence(
        ubqId: Int,
        block: Int,
        samplesPerChunk: Int,
        timeBegin: Double,
        timeEnd: Double,
        numberOfSamples: Int,
        numberOfChannels: Int,
        callback: NativeCallback<AudioThumbnailResult, Unit>
    ): Int

    /**
     * Counterpart of the audio cancel call; it takes the Int that generateVideoThumbnailSequence
     * returns.
     */
    external fun cancelVideoThumbnailSequenceGeneration(ubqId: Int, thumbnailRequest: Int)

    /**
     * Like the audio variant, it returns an Int immediately and sends VideoThumbnailResult values
     * through the callback. Only thumbnailHeight is given, so width is left to the native side.
     */
    external fun generateVideoThumbnailSequence(
        ubqId: Int,
        block: Int,
        thumbnailHeight: Int,
        timeBegin: Double,
        timeEnd: Double,
        numberOfFrames: Int,
        callback: NativeCallback<VideoThumbnailResult, Unit>
    ): Int

    external fun canRevertToOriginalRatio(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * The text queries take from and to as raw Ints with no check that from does not exceed to,
     * and return one List per call.
     */
    external fun getTextFontWeights(
        ubqId: Int,
        block: Int,
        from: Int,
        to: Int,
        callback: NativeCallback<List<Int>, Unit>
    )

    external fun getTextFontStyles(
        ubqId: Int,
        block: Int,
        from: Int,
        to: Int,
        callback: NativeCallback<List<Int>, Unit>
    )

    /**
     * The indices returned here are what setTextListStyle and getTextListStyle expect as
     * paragraphIndex.
     */
    external fun getTextParagraphIndices(
        ubqId: Int,
        block: Int,
        from: Int,
        to: Int,
        callback: NativeCallback<List<Int>, Unit>
    )

    /**
     * Each toggle has a canToggle query taking the same block and range, which a caller can use to
     * enable or disable the action beforehand.
     */
    external fun toggleBoldFont(ubqId: Int, block: Int, from: Int, to: Int, callback: NativeCallback<Unit, Unit>)

    external fun canToggleBoldFont(
        ubqId: Int,
        block: Int,
        from: Int,
        to: Int,
        callback: NativeCallback<Boolean, Unit>
    )

    external fun toggleItalicFont(ubqId: Int, block: Int, from: Int, to: Int, callback: NativeCallback<Unit, Unit>)

    external fun canToggleItalicFont(
        ubqId: Int,
        block: Int,
        from: Int,
        to: Int,
        callback: NativeCallback<Boolean, Unit>
    )

    external fun getTypeface(ubqId: Int, block: Int, callback: NativeCallback<Typeface, Unit>)

    /**
     * Sets one paragraph per call: listStyleOrdinal follows the ordinal contract, and listLevel is
     * passed through without bounds checks here.
     */
    external fun setTextListStyle(
        ubqId: Int,
        block: Int,
        listStyleOrdinal: Int,
        paragraphIndex: Int,
        listLevel: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getTextListStyle(ubqId: Int, block: Int, paragraphIndex: Int, callback: NativeCallback<Int, Unit>)

    /**
     * Takes no block, so the range refers to whichever text the instance is editing. It returns a
     * Kotlin IntRange instead of a from/to pair.
     */
    external fun getTextCursorRange(ubqId: Int, callback: NativeCallback<IntRange, Unit>)

    /**
     * Applies the Typeface to the from/to range; setFont instead takes a font file URI string
     * together with a Typeface.
     */
    external fun setTypeface(
        ubqId: Int,
        block: Int,
        typeface: Typeface,
        from: Int,
        to: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun setFont(
        ubqId: Int,
        block: Int,
        fontFileUri: String,
        typeface: Typeface,
        callback: NativeCallback<Unit, Unit>
    )

    /**
     * Returns NativeTextDecorationConfig objects, while the toggles below change only
     * strikethrough or underline over a range.
     */
    external fun getTextDecorations(
        ubqId: Int,
        block: Int,
        from: Int,
        to: Int,
        callback: NativeCallback<List<NativeTextDecorationConfig>, Unit>
    )

    external fun toggleTextDecorationStrikethrough(
        ubqId: Int,
        block: Int,
        from: Int,
        to: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun toggleTextDecorationUnderline(
        ubqId: Int,
        block: Int,
        from: Int,
        to: Int,
        callback: NativeCallback<Unit, Unit>
    )

    /**
     * The case is an ordinal, and getTextCases returns a List of ordinals that must be mapped back
     * with the same enum order.
     */
    external fun setTextCase(
        ubqId: Int,
        block: Int,
        textCaseOrdinal: Int,
        from: Int,
        to: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getTextCases(
        ubqId: Int,
        block: Int,
        from: Int,
        to: Int,
        callback: NativeCallback<List<Int>, Unit>
    )

    /**
     * The callback's Int is the id of a block produced by the split, which is distinct from the
     * block passed in.
     */
    external fun split(
        ubqId: Int,
        block: Int,
        atTime: Double,
        options: SplitOptions,
        callback: NativeCallback<Int, Unit>
    )

    external fun supportsEffects(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun appendEffect(ubqId: Int, block: Int, effectBlock: Int, callback: NativeCallback<Unit, Unit>)

    /**
     * Removes by position rather than by effect id, so a caller has to find the index in the
     * current getEffects list first.
     */
    external fun removeEffect(ubqId: Int, block: Int, index: Int, callback: NativeCallback<Unit, Unit>)

    external fun getEffects(ubqId: Int, block: Int, callback: NativeCallback<List<Int>, Unit>)

    external fun supportsOpacity(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun setOpacity(ubqId: Int, block: Int, value: Float, callback: NativeCallback<Unit, Unit>)

    external fun getOpacity(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    /**
     * The blend mode crosses as an ordinal, under the same ordering contract as the other ordinal
     * parameters.
     */
    external fun setBlendMode(
        ubqId: Int,
        block: Int,
        blendModeOrdinal: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getBlendMode(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun supportsBlendMode(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun isVisibleAtCurrentPlaybackTime(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun setVisible(ubqId: Int, block: Int, visible: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun enterGroup(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    external fun exitGroup(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    external fun supportsShape(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun getShape(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun setShape(ubqId: Int, block: Int, shape: Int, callback: NativeCallback<Unit, Unit>)

    external fun supportsStroke(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * The three stroke setters each take an ordinal for a different enum, so each must be paired
     * with its own getter's mapping.
     */
    external fun setStrokeCornerGeometry(
        ubqId: Int,
        block: Int,
        strokeCornerGeometryOrdinal: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getStrokeCornerGeometry(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun setStrokePosition(
        ubqId: Int,
        block: Int,
        strokePositionOrdinal: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getStrokePosition(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun setStrokeStyle(
        ubqId: Int,
        block: Int,
        strokeStyleOrdinal: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getStrokeStyle(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun setStrokeEnabled(ubqId: Int, block: Int, enabled: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun isStrokeEnabled(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun getStrokeWidth(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun setStrokeWidth(ubqId: Int, block: Int, width: Float, callback: NativeCallback<Unit, Unit>)

    /**
     * Stroke color uses Color, while setFillSolidColor takes RGBAColor, so callers must build the
     * type each signature declares.
     */
    external fun setStrokeColor(ubqId: Int, block: Int, color: Color, callback: NativeCallback<Unit, Unit>)

    external fun setContentFillMode(
        ubqId: Int,
        block: Int,
        contentFillModeOrdinal: Int,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getContentFillMode(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun supportsContentFillMode(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun setAlwaysOnBottom(ubqId: Int, block: Int, enabled: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun isAlwaysOnBottom(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun setAlwaysOnTop(ubqId: Int, block: Int, enabled: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun isAlwaysOnTop(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * Scopes are keyed by String. isScopeEnabled reads the flag set here, and isAllowedByScope is
     * a separate query on the same key.
     */
    external fun setScopeEnabled(
        ubqId: Int,
        block: Int,
        key: String,
        enabled: Boolean,
        callback: NativeCallback<Unit, Unit>
    )

    external fun isScopeEnabled(ubqId: Int, block: Int, key: String, callback: NativeCallback<Boolean, Unit>)

    external fun isAllowedByScope(ubqId: Int, block: Int, key: String, callback: NativeCallback<Boolean, Unit>)

    external fun setFillSolidColor(
        ubqId: Int,
        block: Int,
        color: RGBAColor,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getFillSolidColor(ubqId: Int, block: Int, callback: NativeCallback<RGBAColor, Unit>)

    /**
     * The gradient is addressed by a property String on the block, and the whole stop list is
     * replaced in one call.
     */
    external fun setGradientColorStops(
        ubqId: Int,
        block: Int,
        property: String,
        colorStops: List<GradientColorStop>,
        callback: NativeCallback<Unit, Unit>
    )

    external fun getGradientColorStops(
        ubqId: Int,
        block: Int,
        property: String,
        callback: NativeCallback<List<GradientColorStop>, Unit>
    )

    external fun setFill(ubqId: Int, block: Int, fill: Int, callback: NativeCallback<Unit, Unit>)

    external fun getFill(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun supportsFill(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * Takes only the block, with no target size, so the parent's geometry is read on the native
     * side.
     */
    external fun fillParent(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    external fun isPlaceholderEnabled(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun setPlaceholderEnabled(ubqId: Int, block: Int, enabled: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun supportsPlaceholderControls(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun isPlaceholderControlsOverlayEnabled(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun isPlaceholderControlsButtonEnabled(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * Acts on a List of blocks in one call with a single width and height.
     */
    external fun resizeContentAware(
        ubqId: Int,
        blocks: List<Int>,
        width: Float,
        height: Float,
        callback: NativeCallback<Unit, Unit>
    )

    /**
     * The generic accessors pick their native setter by value type, so writing a property with the
     * wrong typed variant fails or misreads on the other side.
     */
    external fun setString(
        ubqId: Int,
        block: Int,
        property: String,
        value: String,
        callback: NativeCallback<Unit, Unit>
    )

    external fun setInt(ubqId: Int, block: Int, property: String, value: Int, callback: NativeCallback<Unit, Unit>)

    external fun setFloat(ubqId: Int, block: Int, property: String, value: Float, callback: NativeCallback<Unit, Unit>)

    external fun setDouble(ubqId: Int, block: Int, property: String, value: Double, callback: NativeCallback<Unit, Unit>)

    external fun setBoolean(ubqId: Int, block: Int, property: String, value: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun setColor(ubqId: Int, block: Int, property: String, color: Color, callback: NativeCallback<Unit, Unit>)

    external fun getString(ubqId: Int, block: Int, property: String, callback: NativeCallback<String, Unit>)

    external fun getInt(ubqId: Int, block: Int, property: String, callback: NativeCallback<Int, Unit>)

    external fun getFloat(ubqId: Int, block: Int, property: String, callback: NativeCallback<Float, Unit>)

    external fun getDouble(ubqId: Int, block: Int, property: String, callback: NativeCallback<Double, Unit>)

    external fun getBoolean(ubqId: Int, block: Int, property: String, callback: NativeCallback<Boolean, Unit>)

    external fun getColor(ubqId: Int, block: Int, property: String, callback: NativeCallback<Color, Unit>)

    /**
     * Enums here travel as Strings keyed by property name, unlike the ordinal-based helpers above.
     */
    external fun setEnum(ubqId: Int, block: Int, property: String, value: String, callback: NativeCallback<Unit, Unit>)

    external fun getEnum(ubqId: Int, block: Int, property: String, callback: NativeCallback<String, Unit>)

    /**
     * Takes both page and block ids, naming which block should govern the page's duration;
     * supportsPageDurationSource checks the same pair.
     */
    external fun setPageDurationSource(ubqId: Int, page: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    external fun supportsPageDurationSource(ubqId: Int, page: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun isPageDurationSource(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * The three animation getters return Int ids, one per slot.
     */
    external fun getInAnimation(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun getOutAnimation(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun getLoopAnimation(ubqId: Int, block: Int, callback: NativeCallback<Int, Unit>)

    external fun isLineOrigin(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    external fun getTextOnPath(ubqId: Int, block: Int, callback: NativeCallback<String, Unit>)

    external fun getTextOnPathOffset(ubqId: Int, block: Int, callback: NativeCallback<Float, Unit>)

    external fun getTextOnPathFlipped(ubqId: Int, block: Int, callback: NativeCallback<Boolean, Unit>)

    /**
     * The path is given as an SVG path String; offset and flip are set by separate calls.
     */
    external fun setTextOnPath(ubqId: Int, block: Int, svgPath: String, callback: NativeCallback<Unit, Unit>)

    external fun setTextOnPathOffset(ubqId: Int, block: Int, offset: Float, callback: NativeCallback<Unit, Unit>)

    external fun setTextOnPathFlipped(ubqId: Int, block: Int, flipped: Boolean, callback: NativeCallback<Unit, Unit>)

    external fun getMetadata(ubqId: Int, block: Int, key: String, callback: NativeCallback<String, Unit>)

    external fun setMetadata(ubqId: Int, block: Int, key: String, value: String, callback: NativeCallback<Unit, Unit>)

    /**
     * Scale and the anchor point are Floats forwarded together in one call.
     */
    external fun scale(ubqId: Int, block: Int, scale: Float, anchorX: Float, anchorY: Float, callback: NativeCallback<Unit, Unit>)

    external fun setTextColor(ubqId: Int, block: Int, color: Color, from: Int, to: Int, callback: NativeCallback<Unit, Unit>)

    external fun getTextColors(ubqId: Int, block: Int, from: Int, to: Int, callback: NativeCallback<List<Color>, Unit>)

    /**
     * The exported bytes arrive as a ByteBuffer in the format named by mimeType.
     */
    external fun export(
        ubqId: Int,
        block: Int,
        mimeType: String,
        options: ExportOptions,
        callback: NativeCallback<ByteBuffer, Unit>
    )

    /**
     * Despite its name, block is a List, and one RectF comes back for all the listed blocks
     * together.
     */
    external fun getScreenSpaceBoundingBoxRect(ubqId: Int, block: List<Int>, callback: NativeCallback<RectF, Unit>)

    external fun getTextEffectiveHorizontalAlignment(ubqId: Int, block: Int, callback: NativeCallback<String, Unit>)

    /**
     * The four reorder calls move one block per call among its siblings.
     */
    external fun bringToFront(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    external fun bringForward(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    external fun sendBackward(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    external fun sendToBack(ubqId: Int, block: Int, callback: NativeCallback<Unit, Unit>)

    /**
     * The callback's Int is the new copy's id. attachToParent decides on the native side whether
     * the copy joins the original's parent.
     */
    external fun duplicate(
        ubqId: Int,
        block: Int,
        attachToParent: Boolean,
        callback: NativeCallback<Int, Unit>
    )
}

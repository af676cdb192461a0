package ly.img.android.pesdk.backend.model.state

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import feature.FeatureConfig
import java.lang.ref.WeakReference
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.views.EditorView
import ly.img.android.pesdk.utils.ReflectionUtils
import ly.img.android.pesdk.utils.ThreadUtils
import objectpool.CropRect
import objectpool.TransformMatrix

/**
 * This [ly.img.android.pesdk.backend.model.state.manager.ImglyState] holds the size of the stage and its bottom
 * overlap, the image crop rect and the canvas transformation of the editor preview.
 */
class EditorShowState : ImglyState() {

    /**
     * Length (pixel) that is cut at the bottom of the stage, -1 if not set.
     */
    private var stageBottomCut = -1

    val stageRect = Rect()

    private val tempRect = Rect()

    val imageCropRect: CropRect = CropRect.permanent(0f, 0f, 1f, 1f)

    // Holds the transformation
    private var _canvasTransformation: TransformMatrix? = null


    var isLayerEdited = false
        private set

    private var transformAnimator: ValueAnimator? = null

    var scale = 1f
        private set

    /**
     * True if the source file is a PNG.
     */
    private var isPngSource = false

    private var hasTransparentSource = false

    // Reused buffers for the center points of the crop rect and the stage.
    private val sourcePoint = FloatArray(2)
    private val destinationPoint = FloatArray(2)

    private var _isReady = false
    val isReady: Boolean
        get() = _isReady

    private var _isPreviewReady = false

    val isReadyForPreview: Boolean
        get() = _isReady && _isPreviewReady

    fun setReady() {
        this._isReady = true
        notifyChanged("EditorShowState.IS_READY")
    }

    fun isPngOrTransparentSource(): Boolean = isPngSource || hasTransparentSource


    private val transformSettings: TransformSettings by lazy {
        getState(TransformSettings::class.java)
    }

    private val loadState: LoadState by lazy {
        getState(LoadState::class.java)
    }

    private var isOverlayInvalid: Boolean = false
    // #########################################################################
    //  Canvas transformations
    // #########################################################################

    private var isPreResumed: Boolean = false
    val isResumed
        get() = isPreResumed

    /**
     * The flags of the current canvas mode.
     */
    private var canvasMode = DEFAULT_CANVAS_MODE

    private var sourceRect = Rect(0, 0, 1, 1)

    private val animatorListener = TransformAnimatorListener()
    private var ignoreTransform: Boolean = false
    private var viewRef: WeakReference<EditorView> = WeakReference(null)

    /**
     * Sets the length (pixel) that is cut at the bottom of the stage.
     *
     * @param stageBottomCut Length to cut in pixel
     */
    fun setStageBottomCut(stageBottomCut: Int) {
        this.stageBottomCut = stageBottomCut
        notifyChanged("EditorShowState.STAGE_OVERLAP")
    }

    fun invalidateOverlay() {
        isOverlayInvalid = true
    }

    fun isOverlayInvalid(): Boolean = isOverlayInvalid

    fun getLayerAspectScale(): Float {
        return getState(LayerListSettings::class.java).selectedLayer?.aspectRatio ?: 1f
    }

    /**
     * Each read obtains a new CropRect that the caller must recycle.
     */
    val cropRectFromSettings: CropRect
        get() = getState(TransformSettings::class.java).getCropRect(CropRect.obtain())

    /**
     * Returns the crop rect of the transform settings with the current canvas transformation applied.
     */
    fun getTransformedCropRect(): CropRect {
        val transformation = getCanvasTransformationMatrix()
        // The finally block recycles the matrix even if reading the crop rect throws.
        try {
            return getState(TransformSettings::class.java).getCropRectWithTransform(CropRect.obtain(), transformation)
        } finally {
            transformation.recycle()
        }
    }

    fun applyCropRectOnMainThread() {
        ThreadUtils.runOnMainThread {
            val cropRect = cropRectFromSettings
            setCropRect(cropRect, false)
            cropRect.recycle()
        }
    }

    private val stageRectCopy: Rect
        get() = applyStageBounds(tempRect)

    fun setCropRect(cropRect: CropRect, animated: Boolean) {
        applyCropRect(cropRect, getLayerAspectScale(), animated)
    }

    fun applyCropRect(cropRect: CropRect, downScale: Float, animated: Boolean) {
        val stageRectCopy = stageRectCopy

        // Picks the smaller of the two fit ratios so the whole crop fits inside the stage.
        // Example: a 1000x800 stage with a 500x200 crop and downScale 1 gives min(2, 4) = 2. The
        // floor keeps the scale positive when the stage has no size yet.
        val scale = Math.min(
            stageRectCopy.width() / (cropRect.width() * downScale),
            stageRectCopy.height() / (cropRect.height() * downScale)
        )
            .coerceAtLeast(0.0001f)

        val sp = sourcePoint
        sp[0] = cropRect.centerX()
        sp[1] = cropRect.centerY()

        val dp = destinationPoint
        dp[0] = stageRectCopy.centerX().toFloat()
        dp[1] = stageRectCopy.centerY().toFloat()

        if (animated) {
            // Cool animated transformation
            animateTransformation(
                ANIMATION_DURATION_START,
                ANIMATION_DURATION_DURATION,
                scale,
                sourcePoint,
                destinationPoint
            )
        } else {
            applyScaleAndPosition(scale, sourcePoint, destinationPoint)
        }
    }

    /**
     * This returns a new instance of the stage crop rect each time called.
     */
    fun getStageCropRect(): CropRect = applyStageBoundsToRect(CropRect.obtain())

    // #########################################################################
    //  Animation / Transformation
    // #########################################################################

    /**
     * Applies the given scale and sourcePoint and destinationPoint to the canvas transformation.
     *
     * @param scale
     * @param sourcePoint
     * @param destinationPoint
     */
    fun applyScaleAndPosition(scale: Float, sourcePoint: FloatArray, destinationPoint: FloatArray) {
        // Cancel the animation.
        transformAnimator?.cancel()
        // The scale is stored before the matrix is changed, so listeners of TRANSFORMATION read
        // the new value.
        this.scale = scale
        _canvasTransformation?.postScaleAndPos(scale, 0f, false, sourcePoint, destinationPoint)
        notifyChanged("EditorShowState.TRANSFORMATION")
    }

    private fun setCanvasTransformation(canvasTransformation: TransformMatrix) {
        this._canvasTransformation = canvasTransformation
        notifyChanged("EditorShowState.TRANSFORMATION")
    }


    /**
     * Applies the crop rect of the given transform settings to the canvas transformation.
     *
     * @param transformSettings the transform settings to take the crop rect from
     */
    fun applySettingsTransformation(transformSettings: TransformSettings?) {
        // A null argument throws here.
        val cropRect = transformSettings!!.cropRect
        applyCropRect(cropRect, getLayerAspectScale(), false)
        cropRect.recycle()
    }

    // #########################################################################
    //  Canvas preview render invalidation
    // #########################################################################

    /**
     * This invalidates the preview.
     */
    fun invalidatePreview() {
        notifyChanged("EditorShowState.PREVIEW_DIRTY")
    }


    /**
     * Gets the view of the [EditorView]
     *
     * @return the shown [EditorView]
     */
    fun getView(): EditorView? {
        return viewRef.get()
    }

    fun setView(value: EditorView?) {
        viewRef = WeakReference(value)
    }

    /**
     * All internal render processes tell the state when the preview has been rendered.
     */
    fun onPreviewRendered() {
        // PREVIEW_IS_READY is sent once for the first render; PREVIEW_RENDERED is sent on every
        // render.
        if (!_isPreviewReady) {
            _isPreviewReady = true
            notifyChanged("EditorShowState.PREVIEW_IS_READY")
        }
        notifyChanged("EditorShowState.PREVIEW_RENDERED")
    }

    /**
     * Same as applyStageBounds but writes into a CropRect. The result always starts at (0,0).
     */
    fun applyStageBoundsToRect(rect: CropRect): CropRect {
        rect.set(stageRect)
        val bottomCut = stageBottomCut
        if (bottomCut > 0) {
            rect.setBottom(Math.min(stageRect.bottom, bottomCut).toFloat())
        }

        rect.offsetTo(0f, 0f)

        return rect
    }

    fun getCropRectForTransform(transformation: TransformMatrix?, dest: CropRect?): CropRect =
        getState(TransformSettings::class.java).getCropRectWithTransform(dest!!, transformation!!)


    fun resetTransformation(animated: Boolean) {
        val transformSettings = transformSettings
        val cropRect = transformSettings.getCropRect(CropRect.obtain())
        applyCropRect(cropRect, getLayerAspectScale(), animated)
        cropRect.recycle()
    }

    fun setIgnoreTransform(ignoreTransform: Boolean) {
        this.ignoreTransform = ignoreTransform
    }

    /**
     * The bottom cut is compared against stageRect.bottom, which is an absolute coordinate, and
     * the result is then moved to the origin. Example: stage (0,100,1080,1900) with cut 1500 gives
     * (0,0,1080,1400). A cut of 0 or -1 leaves the full stage.
     */
    fun applyStageBounds(rect: Rect): Rect {
        rect.set(stageRect)
        val bottomCut = stageBottomCut
        if (bottomCut > 0) {
            rect.bottom = minOf(stageRect.bottom, bottomCut)
        }

        rect.offsetTo(0, 0)

        return rect
    }

    /**
     * Sends a states event to all listeners with a information that the layer has been double tapped.
     */
    fun onLayerDoubleTapped() {
        notifyChanged("EditorShowState.LAYER_DOUBLE_TAPPED")
    }

    /**
     * Sends a states event to all listeners with a information that the layer has been touched.
     */
    fun onLayerTouchStart() {
        notifyChanged("EditorShowState.LAYER_TOUCH_START")
    }

    /**
     * Sends a states event to all listeners with a information that the layer has been released.
     */
    fun onLayerTouchEnd() {
        notifyChanged("EditorShowState.LAYER_TOUCH_END")
    }

    /**
     * Sends a states event to all listeners with a information that the layer has been canceled.
     */
    fun onLayerCanceled() {
        notifyChanged("EditorShowState.CANCELED_LAYER_EVENT")
    }

    /**
     * The right and bottom edges are the offset plus the size, so width and height are measured
     * from left and top.
     */
    fun setStageSize(left: Int, top: Int, width: Int, height: Int): EditorShowState {
        stageRect.set(left, top, width + left, height + top)
        notifyChanged("EditorShowState.CHANGE_SIZE")
        return this
    }

    /**
     * Returns the stageRect width
     *
     * @return the stageRect width
     * @see EditorShowState.getStageHeight
     */
    fun getStageWidth(): Int {
        return stageRect.width()
    }

    /**
     * Returns the stageRect height
     *
     * @return The stageRect height
     * @see EditorShowState.getStageWidth
     */
    fun getStageHeight(): Int {
        return stageRect.height()
    }

    /**
     * Returns a boolean, if the given [canvasMode] is set
     *
     * @param canvasMode The canvasMode
     * @return canvasMode used
     */
    fun hasCanvasMode(canvasMode: Int): Boolean {
        // True only if every bit of the argument is set. Example: with mode 15, hasCanvasMode(5)
        // is true. An argument of 0 always returns true.
        return this.canvasMode and canvasMode == canvasMode
    }

    /**
     * This holds the source rectangle of the image.
     */
    fun getSourceRect(): Rect {
        // When the width is still 1 or less, the source size is read from LoadState, but only off
        // the main thread. On the main thread the current rect is returned as is.
        if (sourceRect.width() <= 1 && !ThreadUtils.isMainThread()) {
            sourceRect = Rect(0, 0, loadState.sourceSize.width, loadState.sourceSize.height)
        }
        return sourceRect
    }

    fun getCanvasTransformationCopy(): TransformMatrix {

        // Same rule as in getCanvasTransformationMatrix: the permanent matrix must exist before
        // the settings transformation is posted onto it.
        if (_canvasTransformation == null) {
            _canvasTransformation = TransformMatrix.permanent()
            applySettingsTransformation(transformSettings)
        }
        // Returns an obtained copy, so callers can change or recycle it without touching the live
        // transformation.
        return TransformMatrix.obtain(_canvasTransformation)
    }

    fun getCanvasTransformationMatrix(): TransformMatrix {

        // The field must be assigned before applySettingsTransformation runs. That call ends in
        // applyScaleAndPosition, whose safe call on _canvasTransformation would otherwise do
        // nothing.
        if (_canvasTransformation == null) {
            val matrix = TransformMatrix.permanent()
            matrix.reset()
            _canvasTransformation = matrix

            applySettingsTransformation(transformSettings)
        }
        // The result is the crop rect matrix followed by the canvas transformation. Callers
        // recycle it, as getTransformedCropRect does.
        val result: TransformMatrix = transformSettings.cropRectMatrix
        result.postConcat(_canvasTransformation)
        return result
    }

    fun getRoxOperations(): Array<Class<*>> {
        return ReflectionUtils.recursiveClassArrayLoad(FeatureConfig.OPERATIONS, RoxOperation::class.java)
    }

    fun setCanvasMode(canvasMode: Int) {
        this.canvasMode = canvasMode
        notifyChanged("EditorShowState.CANVAS_MODE")
    }

    fun onLoadStateChanged(loadState: LoadState) {
        val sourceSize = loadState.sourceSize
        // Does nothing until both the source size and a non-empty stage are known. A later call
        // does the work instead.
        if (!sourceSize.isEmpty && stageRect.width() > 0 && stageRect.height() > 0) {
            val imageSource = loadState.imageSource
            isPngSource = imageSource != null && imageSource.imageFormat === ImageFileFormat.PNG
            // Setting sourceRect first means the getSourceRect call below returns it without
            // loading from LoadState.
            sourceRect = Rect(0, 0, sourceSize.width, sourceSize.height)
            imageCropRect.set(getSourceRect())
            notifyChanged("EditorShowState.IMAGE_RECT")

            // The crop is applied on the main thread, and the obtained rect is recycled after use.
            ThreadUtils.runOnMainThread {
                val cropRect = cropRectFromSettings
                setCropRect(cropRect, false)
                cropRect.recycle()
            }
        }
    }

    fun animateTransformation(
        delay: Int,
        time: Int,
        scale: Float,
        sourcePos: FloatArray,
        destinationPos: FloatArray
    ) {
        // Cancel the animation.
        transformAnimator?.cancel()

        val updateFrom = TransformMatrix.obtain(_canvasTransformation)
        val updateTo = TransformMatrix.obtain()
        updateTo.postScaleAndPos(scale, 0f, false, sourcePos, destinationPos)

        // One animator is created and reused; later calls only swap its start and end matrices.
        val transformAnimator = transformAnimator
        if (transformAnimator == null) {
            val animator = ValueAnimator.ofObject(
                TransformMatrix.EVALUATOR,
                updateFrom, updateTo
            )
            animator.addUpdateListener { this.onAnimationUpdate(it) }
            animator.addListener(animatorListener)
            this@EditorShowState.transformAnimator = animator
        } else {
            transformAnimator.setObjectValues(updateFrom, updateTo)
        }

        // Resets the flag here because the cancel() above may have set it through
        // onAnimationCancel. A new run must still apply its end state.
        animatorListener.setCancelled(false)
        animatorListener.setScale(scale)
        // Copies the values instead of keeping the arrays, since callers pass the shared
        // sourcePoint and destinationPoint buffers. Later applyCropRect calls overwrite those
        // buffers.
        sourcePos.copyInto(animatorListener.getSourcePoint())
        destinationPos.copyInto(animatorListener.getDestinationPoint())

        this.transformAnimator?.run {
            startDelay = delay.toLong()
            duration = time.toLong()
            start()
        }
    }

    /**
     * Listeners of PAUSE still see isResumed as true, because the flag is cleared after notifying.
     */
    fun onPause() {
        notifyChanged("EditorShowState.PAUSE")
        isPreResumed = false
    }

    /**
     * Listeners of RESUME still see isResumed as false, because the flag is set after notifying.
     * ignoreTransform is also cleared on resume.
     */
    fun onResume() {
        notifyChanged("EditorShowState.RESUME")
        isPreResumed = true
        ignoreTransform = false
    }

    /**
     * Notifies listeners that the editor is being shut down.
     */
    fun onShutdown() {
        notifyChanged("EditorShowState.SHUTDOWN")
    }

    /**
     * Each animated frame becomes the live canvas transformation, replacing the previous matrix.
     */
    private fun onAnimationUpdate(animation: ValueAnimator) {
        val canvasTransformation = animation.animatedValue as TransformMatrix
        setCanvasTransformation(canvasTransformation)
    }

    fun invalidateUiOverlay() {
        notifyChanged("EditorShowState.UI_OVERLAY_INVALID")
    }

    private inner class TransformAnimatorListener : Animator.AnimatorListener {
        private var cancelled = false
        private var scale = 0f
        private var sourcePoint = floatArrayOf(0f, 0f)

        private var destinationPoint = floatArrayOf(0f, 0f)

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        /**
         * Only a run that was not cancelled applies the target. This also updates the scale field,
         * which animation frames never change.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (!cancelled) {
                this@EditorShowState.applyScaleAndPosition(scale, sourcePoint, destinationPoint)
            }
        }

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {
            this.cancelled = false
        }

        fun getDestinationPoint(): FloatArray {
            return destinationPoint
        }

        fun getSourcePoint(): FloatArray {
            return sourcePoint
        }

        /**
         * @param cancelled the cancelled to set
         */
        fun setCancelled(cancelled: Boolean) {
            this.cancelled = cancelled
        }

        fun setScale(scale: Float) {
            this.scale = scale
        }
    }

    companion object {
        // #########################################################################
        //  Constants
        // #########################################################################

        /**
         * The start delay of the transform animation
         */
        private const val ANIMATION_DURATION_START = 200
        /**
         * The duration of the transform animation
         */
        private const val ANIMATION_DURATION_DURATION = 500
        /**
         * The default CanvasMode for general use.
         */
        @JvmField
        var DEFAULT_CANVAS_MODE = 15
    }
}

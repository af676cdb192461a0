/*
 * Renders an image sticker layer with OpenGL, loads its bitmap at a resolution matched to its
 * on-screen size, and turns touch gestures into sprite values stored in ImageStickerLayerSettings.
 * Loads go through loadBitmapCacheInternal, which runs StickerBitmapTask inline or hands it to
 * renderTask.c(). The task decodes the ImageSource, draws it into the GlCanvasTexture and then
 * schedules refreshRunnable, which replays any load requested meanwhile. onRender draws only once
 * hasBitmap is true and otherwise keeps scheduling loadRetryRunnable. The flags hasBitmap,
 * bitmapLoadPending, redrawPending and lastRenderTime link these paths, and glSetup must run first
 * because it creates the textures, program and geometry they all use.
 */
package app.layer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import app.canvas.CanvasGroup
import app.canvas.OverlayRenderer
import events.SettingsEventListener
import gesture.TouchGestureHandler
import glprogram.GlProgramSticker
import gltexture.GlBitmapTexture
import gltexture.GlCanvasTexture
import gltexture.GlTexture
import gltexture.ValidatableTexture
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToLong
import kotlin.math.sqrt
import ly.img.android.opengl.canvas.e_2
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.g_2
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.c_2
import ly.img.android.pesdk.utils.v_2
import ly.img.android.pesdk.utils.y0_2
import ly.img.android.pesdk.utils.z0_2
import mask.MaskLoader
import mask.MaskState
import objectpool.CropRect
import objectpool.PoolEntry
import objectpool.TransformMatrix
import render.RenderRequest

/**
 * Subclasses may override the texture size, glTexture, renderTask and gestureHandler, but
 * loadBitmap only draws when glTexture is a GlCanvasTexture.
 */
open class StickerRenderer(stateHandler: StateHandler, settings: ImageStickerLayerSettings) :
    VideoSpriteLayer(stateHandler, settings),
    SettingsEventListener {
    protected val stickerSettings: ImageStickerLayerSettings = settings
    /**
     * Passed to the ThreadUtils.g_2 superclass of StickerBitmapTask; identityHashCode makes it
     * usually differ per instance.
     */
    protected open val tag: String = "StickerRenderer" + System.identityHashCode(this)

    /**
     * Source image size in pixels, set by setSourceSize from the decoded ImageSource; both are 0
     * until the first load, which obtainSpriteBounds raises to 1×1.
     */
    protected open var textureWidth: Int = 0
    protected open var textureHeight: Int = 0
    /**
     * True from the moment loadBitmapCacheInternal starts a task until onLoadFinished; while set,
     * asynchronous loads are refused and requestBitmapLoad only raises redrawPending.
     */
    protected var bitmapLoadPending = false
    /**
     * True when the gesture began on the overlay's CanvasGroup; each move event then gets
     * touchOffsetX/Y passed to event.D().S before the pointer data is read.
     */
    protected var pointerOnSprite: Boolean = false
    /**
     * Follows the outcome of the last loadBitmap; while false, onRender skips drawing and
     * updateSettingsTransform returns early. An invalid texture, reset and glSetup also clear it.
     */
    protected var hasBitmap: Boolean = false

    /**
     * Created in glSetup; loadBitmapCacheInternal checks isInitialized, so a load attempted before
     * glSetup returns false instead of throwing.
     */
    protected open lateinit var glTexture: GlTexture
    /**
     * Starts with c_2.a in glSetup and receives the mask bitmap from maskLoader; onRender enables
     * the mask only when its sourceWidth() exceeds 1.
     */
    private lateinit var maskTexture: GlBitmapTexture
    protected lateinit var glLayerRect: e_2
    protected lateinit var glProgramSticker: GlProgramSticker
    /**
     * Copied from the config's isTemporary in glSetup and on CONFIG events; loadBitmap builds a
     * mask only while it is true and clears it after a mask bitmap was decoded, so the mask is
     * built at most once per config.
     */
    private var temporary = false

    @Volatile
    protected var redrawPending: Boolean = false

    /**
     * Captured from touchStartVector at gesture start and passed to event.D().S again on every
     * move while pointerOnSprite is true.
     */
    protected var touchOffsetX: Float = 0f
    protected var touchOffsetY: Float = 0f

    /**
     * Sprite state at gesture start; every move event rebuilds touchCurrentVector from it, so a
     * move never builds on the previous move's result.
     */
    protected var touchStartVector = z0_2()
        private set
    protected var touchCurrentVector = z0_2()
        private set
    /**
     * Pixel count of the last started load, or -1 when none counts; -1 makes
     * loadBitmapCacheInternal skip its size-unchanged shortcut. currentRenderTime carries the same
     * value to the task.
     */
    private var lastRenderTime: Long = -1
    protected var currentRenderTime: Long = -1
        private set
    /**
     * Long.MAX_VALUE until a raster source is decoded, then its width×height (800×400 gives
     * 320000); vector sources keep MAX_VALUE. It is passed to v_2.e with the requested pixel
     * count.
     */
    protected var maxRenderTime: Long = Long.MAX_VALUE
    /**
     * Layer bounds from setBounds; an empty rect makes calculateMaxPixelCount return 0, which
     * blocks every load, and a zero width makes updateSettingsTransform return early.
     */
    protected val bounds = Rect()
    protected open val renderTask: ThreadUtils.g_2 = StickerBitmapTask()

    /**
     * Built once from the companion's snap values, so reassigning those values later affects only
     * renderers constructed afterwards.
     */
    protected open val gestureHandler: TouchGestureHandler = TouchGestureHandler(
        snapThreshold,
        snapMarginTop,
        snapMarginLeft,
        snapMarginRight,
        snapMarginBottom,
        snapToHorizontalCenter,
        snapToVerticalCenter,
        rotationSnapPoints,
        stateHandler
    )

    /**
     * The callback touches maskTexture, assigned only in glSetup, just when a mask was found;
     * either way MaskState.YES or NO goes to stickerSettings.d2 and the loader is finished.
     */
    private val maskLoader = MaskLoader().also {
        it.setOnResult { result, hasMask ->
            stickerSettings.d2(
                if (hasMask) MaskState.YES.also { maskTexture.updateBitmap(result) }
                else MaskState.NO
            )
            it.finish()
        }
    }

    /**
     * Scheduled by onLoadFinished after every load; besides syncing the transform it replays a
     * load that requestBitmapLoad deferred while the previous one was still running.
     */
    protected val refreshRunnable: ThreadUtils.f_2 = object : ThreadUtils.f_2() {
        override fun run() {
            updateSettingsTransform()
            // The flag is cleared before requestBitmapLoad, so a request arriving during the new
            // load sets it again and is not lost.
            if (redrawPending) {
                redrawPending = false
                requestBitmapLoad()
            }
        }
    }

    // Keeps requesting the bitmap until it is available
    private val loadRetryRunnable: ThreadUtils.f_2 = object : ThreadUtils.f_2() {
        override fun run() {
            loadBitmapCacheAsync()
            // Only while hasBitmap is still false does it pass itself to ThreadUtils.i and request
            // another render; in preview, that onRender schedules it again.
            if (!hasBitmap) {
                ThreadUtils.i(this)
                requestRender()
            }
        }
    }

    /**
     * Its position, rotation and size are synced by updateOverlayTransform, which onMotionEvent
     * and draw call before findElementAt and draw.
     */
    protected val overlayRenderer = OverlayRenderer()

    init {
        setDrawsUi(true)
    }

    private var paint: Paint = Paint().apply {
        alpha = 255
        isFilterBitmap = true
        isAntiAlias = true
    }

    /**
     * Runs after every field declared above is initialized, so updateSettingsTransform can use
     * gestureHandler, bounds and the settings.
     */
    init {
        object : ThreadUtils.f_2() {
            override fun run() {
                updateSettingsTransform()
            }
        }.a()
        // Invalidates the config's ImageSource, as the CONFIG settings event also does before
        // reloading.
        settings.V1().e().invalidate()
        requestRender()
    }

    /**
     * Area of the sprite at the current transformation, e.g. sprite bounds of 300×200 give 60000;
     * returns 0 while bounds are empty, and loadBitmapCacheInternal then refuses to load.
     */
    private fun calculateMaxPixelCount(): Long {
        return if (bounds.width() > 0 && bounds.height() > 0) {
            val spriteBounds = obtainSpriteBounds(transformation())
            val pixelCount = (spriteBounds.width() * spriteBounds.height()).roundToLong()
            spriteBounds.recycle()
            pixelCount
        } else 0L
    }

    protected open fun loadBitmapCacheAsync(maxPixelCount: Long = calculateMaxPixelCount()): Boolean {
        return loadBitmapCacheInternal(maxPixelCount, false)
    }

    /**
     * In preview, schedules loadRetryRunnable after every call so the cached bitmap follows size
     * changes; non-preview requests load synchronously at the sprite's size in this request's
     * matrix before drawing.
     */
    override fun onRender(requested: RenderRequest) {
        // Early return if bitmap is not ready
        if (!hasBitmap) {
            if (requested.isPreview()) loadRetryRunnable.a()
            markIncomplete()
            return
        }

        // obtainSpriteTransform, obtainSpriteBounds and CropRect.obtain hand out pooled objects,
        // so each is recycled once its values are read; the uniforms below are computed from
        // cropRect before it is recycled.
        val modelMatrix = requested.matrix()
        val viewport = requested.region()

        // Set up sprite transform
        val spriteTransform = obtainSpriteTransform()
        spriteTransform.postConcat(modelMatrix)

        // Get sprite bounds and set up geometry
        val spriteBounds = obtainSpriteBounds(modelMatrix)
        glLayerRect.o(spriteBounds, spriteTransform, viewport)

        // Calculate texture coordinates
        val cropRect = showState().c0(requested.matrix(), CropRect.obtain())
        glLayerRect.m(spriteBounds, spriteTransform, cropRect)

        // Clean up transforms
        spriteTransform.recycle()

        // Calculate shader uniforms
        val rectCenterX = cropRect.centerX() / viewport.width()
        val rectCenterY = cropRect.centerY() / viewport.height()
        val rectWidth = cropRect.width() / viewport.width()
        val rectHeight = cropRect.height() / viewport.height()
        val cropScaleY = viewport.aspect().toFloat()

        // Clean up rectangles
        spriteBounds.recycle()
        cropRect.recycle()

        // Handle non-preview rendering
        if (!requested.isPreview()) {
            val recordingBounds = obtainSpriteBounds(modelMatrix)
            loadBitmapCacheSync((recordingBounds.width() * recordingBounds.height()).roundToLong())
            recordingBounds.recycle()
        }

        // Skip rendering if texture is not valid
        val texture = glTexture as? ValidatableTexture
        if (texture != null && texture.isValid().not()) {
            markIncomplete()
            hasBitmap = false
        } else {
            // Render sticker
            glProgramSticker.y(glTexture.textureType())

            glLayerRect.g(glProgramSticker)

            // Set shader parameters
            glProgramSticker.setMaskTexture(maskTexture)
            // The mask is used only when the mask texture is wider than one pixel,
            // stickerSettings.U1() is true and T1() is MaskState.YES; otherwise the shader gets 0.
            val useShaderColors = maskTexture.sourceWidth() > 1 && stickerSettings.U1() &&
                stickerSettings.T1() == MaskState.YES
            glProgramSticker.setUseMask(if (useShaderColors) 1 else 0)
            glProgramSticker.setTexture(glTexture)
            glProgramSticker.setColorMatrix(stickerSettings.D0())
            glProgramSticker.setBackgroundColor(BACKGROUND_COLOR)

            glProgramSticker.setAspect(cropScaleY)
            glProgramSticker.setMaskRect(rectCenterX, rectCenterY, rectWidth, rectHeight)

            // Execute rendering
            glLayerRect.l()
            glLayerRect.f()
        }

        // Request new bitmap if needed
        if (requested.isPreview()) {
            loadRetryRunnable.a()
        }
    }

    /**
     * Hit testing goes through isTouchInsideSprite; the settings calls and reload run only on a
     * hit while stickerSettings.W and b2() are both true.
     */
    override fun handleTouchEvent(event: y0_2): Boolean {
        return isTouchInsideSprite(event).also { result ->
            if (result && stickerSettings.W && stickerSettings.b2()) {
                stickerSettings.c2()
                requestBitmapLoad()
            }
        }
    }

    /**
     * Returns a pooled CropRect centered on the origin, fitted from the texture size with
     * frameTransform.V(); the caller recycles it. The 1-pixel floor keeps the rect defined before
     * the first load, when both sizes are 0.
     */
    protected fun obtainSpriteBounds(transformation: TransformMatrix): CropRect {
        val frameTransform = obtainFrameTransform(transformation)

        // Sprite dimensions, at least one pixel each
        val spriteWidth = textureWidth.toDouble().coerceAtLeast(1.0)
        val spriteHeight = textureHeight.toDouble().coerceAtLeast(1.0)

        // Create bounds centered at origin
        val spriteBounds = CropRect.obtainFitted(
            spriteWidth,
            spriteHeight,
            frameTransform.V(),
            frameTransform.V()
        )

        // Center the bounds at origin
        spriteBounds.offset(-spriteBounds.centerX(), -spriteBounds.centerY())

        frameTransform.b()
        return spriteBounds
    }

    /**
     * Builds a pooled matrix that moves origin-centered sprite coordinates to the sprite position,
     * mirrors and rotates them about that same point so the sprite stays in place; it passes null
     * to obtainFrameTransform, unlike obtainSpriteBounds.
     */
    protected fun obtainSpriteTransform(): TransformMatrix {
        val frameTransform = obtainFrameTransform(null)

        // Create the final transform matrix with translation, flip, and rotation
        val stickerTransform = TransformMatrix.obtain()

        // 1. Move to sticker position
        stickerTransform.postTranslate(
            frameTransform.T(),
            frameTransform.U()
        )

        // 2. Apply horizontal flip if needed
        if (stickerSettings.i1()) {
            stickerTransform.postScale(
                -1f, 1f,
                frameTransform.T(),
                frameTransform.U()
            )
        }
        // 3. Apply rotation around center
        stickerTransform.postRotate(
            frameTransform.W(),
            frameTransform.T(),
            frameTransform.U()
        )

        frameTransform.b()
        return stickerTransform
    }

    /**
     * Maps origin-centered texture-sized bounds to screen coordinates with frameTransform's G(),
     * H(), I() and J(); unlike obtainSpriteBounds it has no 1-pixel floor. onMotionEvent passes
     * false for snapping, and draw passes both variants to drawGuides.
     */
    protected fun obtainSpriteScreenBounds(includeRotation: Boolean = true): CropRect {
        val frameTransform = obtainFrameTransform(transformation())

        // Create bounds with dimensions including scale & proportion
        val screenBounds = CropRect.obtainFitted(
            textureWidth.toDouble(),
            textureHeight.toDouble(),
            frameTransform.I(),
            frameTransform.I()
        )

        // Center the bounds at origin
        screenBounds.offset(-screenBounds.centerX(), -screenBounds.centerY())

        // Create screen transform matrix
        val screenTransform = TransformMatrix.obtain()

        // Apply translation
        screenTransform.postTranslate(
            frameTransform.G(),  // x position in screen coords
            frameTransform.H()   // y position in screen coords
        )

        // Apply horizontal flip if needed
        if (stickerSettings.i1()) {
            screenTransform.postScale(
                -1f, 1f,
                frameTransform.G(),
                frameTransform.H()
            )
        }

        // Apply rotation if requested
        if (includeRotation) {
            screenTransform.postRotate(
                frameTransform.J(),  // rotation angle in screen coords
                frameTransform.G(),  // rotation center x
                frameTransform.H()   // rotation center y
            )
        }

        // Map bounds to screen coordinates
        screenTransform.mapRect(screenBounds)

        // Clean up
        screenTransform.recycle()
        frameTransform.b()

        return screenBounds
    }

    /**
     * Takes a pooled z0_2 from z0_2.a0.a() and fills it from the matrix, the layer bounds and four
     * settings values; each caller releases it with b() or adds it to a PoolEntry's recyclables.
     */
    protected fun obtainFrameTransform(targetMatrix: TransformMatrix?): z0_2 {
        val lastTransform = z0_2.a0.a()

        lastTransform.w0(
            targetMatrix,
            bounds.width(),
            bounds.height()
        )

        lastTransform.l0(
            stickerSettings.c1(),
            stickerSettings.d1(),
            stickerSettings.X1(),
            stickerSettings.V0()
        )

        return lastTransform
    }

    /**
     * Resetting lastRenderTime to -1 forces loadBitmapCacheInternal past its size-unchanged
     * shortcut, so the load runs unless bounds are empty or glSetup has not run.
     */
    protected open fun requestBitmapLoad() {
        if (bitmapLoadPending) {
            redrawPending = true
        } else {
            lastRenderTime = -1
            bitmapLoadPending = false
            loadBitmapCacheAsync()
        }
    }

    /**
     * Synchronous loads ignore bitmapLoadPending anyway; glSetup returns this result in headless
     * mode.
     */
    protected open fun reloadBitmapCacheSync(): Boolean {
        lastRenderTime = -1
        bitmapLoadPending = false
        return loadBitmapCacheSync()
    }

    /**
     * Outside edit mode only a render is requested. In edit mode a start event captures the sprite
     * state and initial snaps, a K() event resets snapping, and any other event rebuilds, snaps
     * and stores the sprite state.
     */
    override fun onMotionEvent(event: y0_2) {
        val lastTransform = PoolEntry.pool.obtain()

        if (isInEditMode()) {
            // Runs first so findElementAt below tests the pointer against the overlay at the
            // sprite's current position.
            updateOverlayTransform()

            touchStartVector.w0(transformation(), bounds.width(), bounds.height())
            touchCurrentVector.w0(transformation(), bounds.width(), bounds.height())

            val screenBounds = obtainSpriteScreenBounds(false)
            // Pooled objects are added to lastTransform's recyclables rather than recycled one by
            // one; its recycle() follows the when block.
            lastTransform.recyclables().add(screenBounds)
            lastTransform.attach(screenBounds)

            val canvasRect = showState().c0(transformation(), CropRect.obtainPooled(lastTransform))
            when {
                event.H() -> {
                    touchStartVector.l0(
                        stickerSettings.c1(),
                        stickerSettings.d1(),
                        stickerSettings.X1(),
                        stickerSettings.f1()
                    )

                    // The gesture counts as on the sprite only when the first pointer hits a
                    // CanvasGroup in the overlay.
                    pointerOnSprite = overlayRenderer.findElementAt(event.D().B(0)) is CanvasGroup

                    if (pointerOnSprite) {
                        touchOffsetX = touchStartVector.G()
                        touchOffsetY = touchStartVector.H()
                        event.D().S(touchOffsetX, touchOffsetY)
                    }

                    val lastScreen = event.D().P()
                    lastTransform.recyclables().add(lastScreen)
                    lastTransform.attach(lastScreen)

                    touchStartVector.d0(
                        gestureHandler.initialSnapX(touchStartVector.G(), canvasRect, screenBounds),
                        gestureHandler.initialSnapY(touchStartVector.H(), canvasRect, screenBounds),
                        rotation = gestureHandler.initialSnapRotation(touchStartVector.J(), lastScreen.b)
                    )

                    // Snapping state is cleared only after the initial snap values were computed
                    // from it.
                    gestureHandler.resetSnapping()
                }

                event.K() -> {
                    gestureHandler.resetSnapping()
                }

                else -> {
                    // With more than one pointer, or a gesture that started on the sprite,
                    // snapRotation gets true as its third argument.
                    val allowedPointerCount = 1
                    if (pointerOnSprite) {
                        event.D().S(touchOffsetX, touchOffsetY)
                    }

                    // Resetting to touchStartVector on every move means lastScreen's e, f, d and H
                    // are applied to the start state, not to the previous move's result.
                    touchCurrentVector.b0( // start position of sprite
                        touchStartVector.G(),
                        touchStartVector.H(),
                        touchStartVector.I(),
                        touchStartVector.J()
                    )

                    val lastScreen = event.D().P()
                    lastTransform.recyclables().add(lastScreen)
                    lastTransform.attach(lastScreen)
                    touchCurrentVector.g0(lastScreen.e, lastScreen.f)
                    touchCurrentVector.i0(touchCurrentVector.J() + lastScreen.d)
                    touchCurrentVector.h0(touchCurrentVector.I() * lastScreen.H)

                    touchCurrentVector.i0(
                        gestureHandler.snapRotation(
                            touchCurrentVector.J(),
                            lastScreen.b,
                            event.A() > allowedPointerCount || pointerOnSprite
                        )
                    )

                    // Position snapping runs after rotation snapping, and each axis is then passed
                    // through v_2.b with canvasRect's min and max.
                    touchCurrentVector.f0(
                        gestureHandler.snapX(touchCurrentVector.G(), canvasRect, screenBounds),
                        gestureHandler.snapY(touchCurrentVector.H(), canvasRect, screenBounds)
                    )

                    touchCurrentVector.f0(
                        v_2.b(touchCurrentVector.G(), canvasRect.minX(), canvasRect.maxX()),
                        v_2.b(touchCurrentVector.H(), canvasRect.minY(), canvasRect.maxY())
                    )

                    // Store updated sprite state in settings.
                    stickerSettings.e2(
                        touchCurrentVector.M(),
                        touchCurrentVector.N(),
                        touchCurrentVector.W(),
                        touchCurrentVector.O()
                    )

                    // A snap offset is written into touchStartVector, so it carries into every
                    // later move of this gesture.
                    if (gestureHandler.hasSnapOffset()) {
                        touchStartVector.g0(
                            gestureHandler.snapOffsetX(),
                            gestureHandler.snapOffsetY()
                        )
                    }
                }
            }
        }
        lastTransform.recycle()

        // A render is requested for every motion event, in or out of edit mode.
        requestRender()
    }

    /**
     * Maps the first pointer into sprite-local space with the inverted sprite transform and tests
     * it against the origin-centered bounds, so rotation and flip need no separate handling; with
     * uiDensity 3 the margin is 30 pixels.
     */
    protected fun isTouchInsideSprite(event: y0_2): Boolean {
        val spriteTransform = obtainSpriteTransform()

        val inverseMatrix = spriteTransform.obtainInverted()
        val touchPoints = event.B(0)
        inverseMatrix.mapPoints(touchPoints)
        inverseMatrix.recycle()
        spriteTransform.recycle()

        val spriteBounds = obtainSpriteBounds(transformation())
        spriteBounds.expand(uiDensity * 10) // Expand hit area for easier touch

        val isHit = spriteBounds.contains(touchPoints[0], touchPoints[1])
        spriteBounds.recycle()
        return isHit
    }

    protected open fun loadBitmapCacheSync(maxPixelCount: Long = calculateMaxPixelCount()): Boolean {
        return loadBitmapCacheInternal(maxPixelCount, true)
    }

    /**
     * Returns true only when it started renderTask. It refuses an empty size, a glTexture not yet
     * created and asynchronous calls while a load is pending; synchronous calls proceed even then.
     */
    protected open fun loadBitmapCacheInternal(maxPixelCount: Long, runSynchronous: Boolean): Boolean {
        if (maxPixelCount == 0L) {
            return false
        }
        if (!this::glTexture.isInitialized) {
            return false
        }
        if (bitmapLoadPending && runSynchronous.not()
        ) {
            return false
        }

        val targetRenderTime = v_2.e(maxPixelCount, minCacheSize, maxRenderTime)

        // Size change below which no reload is needed
        val texture = glTexture
        // For a 100×50 texture the growth from one extra pixel per edge is 102×52 − 100×50 = 304,
        // which minCacheSize raises to 16384.
        val timeThreshold = ((texture.width() + 2L) * (texture.height() + 2L) -
            texture.width() * texture.height()).coerceAtLeast(minCacheSize)

        // Check if we have a valid cached bitmap that's good enough to use
        if (hasBitmap &&
            lastRenderTime >= 0 &&
            Math.abs(targetRenderTime - lastRenderTime) < timeThreshold
        ) {
            return false
        }

        // Remember the requested cache size
        bitmapLoadPending = true
        this.currentRenderTime = targetRenderTime
        this.lastRenderTime = targetRenderTime

        // Execute the rendering task
        if (runSynchronous) {
            renderTask.run()
        } else {
            renderTask.c()
        }

        return true
    }

    /**
     * Only when stickerSettings.h1() is false does it place the sprite on the canvas rect's center
     * with 0.75 of its shorter side as third value, e.g. 0.75 × 800 = 600 for a 1000×800 canvas,
     * and 0 as fourth. When TransformSettings.a1() is true it also calls stickerSettings.A0().
     */
    protected fun updateSettingsTransform() {
        if (bounds.width() == 0 || !hasBitmap) {
            return
        }

        if (stickerSettings.h1().not()) {
            val frameTransform = obtainFrameTransform(transformation())

            val canvasRect = showState().c0(transformation(), CropRect.obtain())

            frameTransform.b0(
                canvasRect.centerX(),
                canvasRect.centerY(),
                min(canvasRect.width(), canvasRect.height()) * 0.75f,
                0f
            )
            canvasRect.recycle()

            stickerSettings.e2(
                frameTransform.M(),
                frameTransform.N(),
                frameTransform.W(),
                frameTransform.O()
            )

            frameTransform.b()

            val transform = stateHandler.m(TransformSettings::class.java)
            if (transform.a1()) {
                stickerSettings.A0()
            }
        }
        // Update overlay rendering after transform changes
        requestRender()
    }

    /**
     * Called by loadBitmap with the decoded source size; width/height goes to stickerSettings.g2,
     * e.g. 800×400 gives 2.0.
     */
    protected fun setSourceSize(width: Int, height: Int) {
        textureWidth = width
        textureHeight = height
        stickerSettings.g2(width.toDouble() / height)
        requestRender()
    }

    /**
     * Performs one load per run: reads the current config, decodes and draws the bitmap, then runs
     * onLoadFinished even after an early return from loadBitmap.
     */
    protected inner class StickerBitmapTask : ThreadUtils.g_2(tag) {
        private var config: g_2? = null

        private val bitmapPaint = Paint().apply {
            isAntiAlias = false
            isFilterBitmap = true
        }

        private val lock = ReentrantLock()

        /**
         * Calculates the reduction factor for mask processing
         */
        private fun getMaskReductionFactor(width: Float, height: Float): Float {
            val aspectRatio = width / height
            val maskReductionFactor = if (aspectRatio < 1f) {
                width / MASK_SIZE
            } else {
                height / MASK_SIZE
            }
            return maskReductionFactor.coerceAtLeast(1f)
        }

        @Synchronized
        fun loadBitmap() {
            // Early returns for a missing config or bitmap mark the frame incomplete and leave
            // hasBitmap at its previous value.
            val texture = glTexture
            if (texture !is GlCanvasTexture) {
                return
            }
            // currentRenderTime comes from loadBitmapCacheInternal; minCacheSize is the floor.
            val targetPixelCount = currentRenderTime.coerceAtLeast(minCacheSize)
            val stickerConfig = config ?: run {
                markIncomplete()
                return
            }

            val imageSource: ImageSource = stickerConfig.e()
            imageSource.setContext(stateHandler.k())

            // Determine image dimensions
            val imageSize = imageSource.size
            val originalWidth = imageSize.width
            val originalHeight = imageSize.height

            setSourceSize(originalWidth, originalHeight)
            maxRenderTime = if (imageSource.isVector) {
                Long.MAX_VALUE
            } else {
                ceil((originalWidth * originalHeight).toDouble()).toLong()
            }

            val originalAspectRatio = originalWidth.toDouble() / originalHeight
            val targetPixels = targetPixelCount.toDouble()

            // Splits the pixel budget by aspect ratio so width×height stays near the target:
            // 200000 pixels at ratio 2 give 632×316. Each side is capped at 2048 on its own, so a
            // capped result loses the source ratio; 10000000 pixels at ratio 2 give 2048×2048.
            val targetWidth = sqrt(targetPixels * originalAspectRatio).toInt().coerceAtMost(2048)
            val targetHeight = sqrt(targetPixels / originalAspectRatio).toInt().coerceAtMost(2048)

            // Create high-quality bitmap
            val highQualityBitmap = imageSource.getBitmap(targetWidth, targetHeight, true) ?: run {
                markIncomplete()
                return
            }

            // Process mask for temporary stickers
            if (temporary) {
                // Decodes the mask from the full source size divided by the reduction factor;
                // temporary is cleared only on a successful decode, so a failed one is tried again
                // on the next load.
                val maskReductionFactor = getMaskReductionFactor(imageSize.width.toFloat(), imageSize.height.toFloat())
                val maskBitmap = imageSource.getBitmap(
                    (imageSize.width / maskReductionFactor).toInt(),
                    (imageSize.height / maskReductionFactor).toInt(),
                    true
                )

                if (maskBitmap != null) {
                    temporary = false
                    maskLoader.load(isHeadless().not()) { maskBitmap }
                }
            }

            // Render bitmap to texture
            texture.setSize(targetWidth, targetHeight)
            val drawn = texture.lockCanvas()?.let { canvas ->
                try {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                    val renderRect = CropRect.obtainOf(
                        0, 0,
                        targetWidth,
                        targetHeight
                    )

                    canvas.drawBitmap(
                        highQualityBitmap,
                        null as Rect?,
                        renderRect,
                        bitmapPaint
                    )
                    renderRect.recycle()

                    // Free bitmap resources
                    highQualityBitmap.recycle()
                } finally {
                    texture.unlockCanvasAndPost()
                }
            } != null

            // drawn is false only when lockCanvas returned null; hasBitmap follows it, so a failed
            // lock sends onRender back to retrying.
            if (!drawn) {
                markIncomplete()
            }
            hasBitmap = drawn
        }

        // Task completion and synchronization handling
        fun onLoadFinished() {
            // Cleared before refreshRunnable is scheduled, so a deferred requestBitmapLoad it
            // replays can start a new load instead of deferring again.
            bitmapLoadPending = false
            ThreadUtils.i(refreshRunnable)
            requestRender()
        }

        // Task execution entry point
        @Synchronized
        override fun run() {
            lock.lock()
            try {
                // The config is read on every run, so a config changed since the last load is
                // picked up.
                config = stickerSettings.V1()
                loadBitmap()
                onLoadFinished()
            } finally {
                lock.unlock()
            }
        }
    }

    /**
     * Position, edit mode, placement, background removal and color filter changes only need a
     * redraw, and STATE_REVERTED also reloads. CONFIG refreshes temporary, sets the mask state to
     * UNKNOWN and passes false to f2 before reloading, so a temporary config gets its mask built
     * again.
     */
    override fun onSettingsEvent(event: String) {
        when (event) {
            "ImageStickerLayerSettings.SpriteLayer.POSITION",
            "ImageStickerLayerSettings.EDIT_MODE",
            "ImageStickerLayerSettings.SpriteLayer.PLACEMENT_INVALID",
            "ImageStickerLayerSettings.REMOVE_BACKGROUND" -> {
                requestRender()
            }
            "ImageStickerLayerSettings.SpriteLayer.COLOR_FILTER" -> {
                requestRender()
            }
            "ImageStickerLayerSettings.STATE_REVERTED" -> {
                requestBitmapLoad()
                requestRender()
            }
            "ImageStickerLayerSettings.CONFIG" -> {
                stickerSettings.V1().e().invalidate()
                temporary = stickerSettings.V1().isTemporary
                stickerSettings.d2(MaskState.UNKNOWN)
                stickerSettings.f2(false)
                requestBitmapLoad()
            }
        }
    }

    override fun onShowStateChanged(showState: EditorShowState) {
        super.onShowStateChanged(showState)
    }

    override fun reset() {
        super.reset()
        // Clearing hasBitmap and lastRenderTime makes the next preview render start a full reload
        // through loadRetryRunnable.
        hasBitmap = false
        bitmapLoadPending = false
        lastRenderTime = -1
        requestRender()
    }

    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        stickerSettings.a(this)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        stickerSettings.B(this)
    }

    /**
     * Creates every GL object the renderer uses and resets the load state, so no load can proceed
     * before it runs. Headless setups load synchronously and return that result; otherwise the
     * load starts asynchronously and setup returns true.
     */
    override fun glSetup(): Boolean {
        this.hasBitmap = false
        this.bitmapLoadPending = false
        this.lastRenderTime = -1
        this.glLayerRect = e_2()
        this.glTexture = GlCanvasTexture(1, 1)
        glTexture.setFiltering(9729, 33071)
        this.glProgramSticker = GlProgramSticker()
        glProgramSticker.setBlending(true)
        this.maskTexture = GlBitmapTexture.Factory.create().apply {
            setBitmap(c_2.a)
        }
        this.temporary = stickerSettings.V1().isTemporary

        if (isHeadless()) {
            return reloadBitmapCacheSync()
        } else {
            requestBitmapLoad()
        }
        return true
    }

    override fun setBounds(rect: Rect) {
        bounds.set(rect)
    }

    override fun isRenderSkipped(): Boolean {
        return false
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Guides and overlay are drawn only when stickerSettings.n0() is true; the pooled results
        // are added to canvasRect's recyclables, and its single recycle() follows drawGuides.
        if (stickerSettings.n0()) {
            val canvasRect = PoolEntry.pool.obtain()
            val gestureHandler = gestureHandler
            val spriteScreenBounds = obtainSpriteScreenBounds(false).also {
                canvasRect.recyclables().add(it)
                canvasRect.attach(it)
            }
            val frameTransform = obtainFrameTransform(transformation()).also {
                canvasRect.recyclables().add(it)
                canvasRect.attach(it)
            }
            val rotatedBounds = obtainSpriteScreenBounds(true).also {
                canvasRect.recyclables().add(it)
                canvasRect.attach(it)
            }
            val canvasBounds = showState().c0(transformation(), CropRect.obtainPooled(canvasRect))

            gestureHandler.drawGuides(
                canvas,
                frameTransform,
                spriteScreenBounds,
                rotatedBounds,
                canvasBounds
            )
            canvasRect.recycle()

            // Synced right before drawing so the overlay matches the sprite values currently in
            // the settings.
            updateOverlayTransform()

            overlayRenderer.draw(canvas)
        }
    }

    /**
     * Size comes from obtainSpriteBounds, so the overlay covers the same area isTouchInsideSprite
     * tests, without its margin.
     */
    protected fun updateOverlayTransform() {
        val frameTransform = z0_2.a0.a()
        frameTransform.w0(transformation(), bounds.width(), bounds.height())
        frameTransform.l0(
            stickerSettings.c1(),
            stickerSettings.d1(),
            stickerSettings.X1(),
            stickerSettings.f1()
        )

        overlayRenderer.setTransformation(transformation())
        overlayRenderer.setPosition(frameTransform.T(), frameTransform.U())
        overlayRenderer.setRotation(frameTransform.W())
        val spriteBounds = obtainSpriteBounds(transformation())
        overlayRenderer.setSize(spriteBounds.width(), spriteBounds.height())
        spriteBounds.recycle()
        frameTransform.b()
    }

    companion object {
        /**
         * Target length of the mask's shorter side in getMaskReductionFactor.
         */
        val MASK_SIZE = 256
        /**
         * Opaque dark gray, 24/255 ≈ 0.094 in each color channel, passed to setBackgroundColor in
         * onRender.
         */
        private val BACKGROUND_COLOR = floatArrayOf(
            24 / 255f, 24 / 255f, 24 / 255f, 1f
        )

        /**
         * Floor for both the reload threshold and the pixel count loadBitmap decodes; mutable and
         * shared by all instances.
         */
        @JvmField
        var minCacheSize = 16384L

        /**
         * These values are passed to TouchGestureHandler only when a renderer is constructed.
         */
        @JvmField
        var snapThreshold = 10f
        private var snapMarginLeft = 0.05f
        private var snapMarginTop = 0.05f
        private var snapMarginRight = 0.05f
        private var snapMarginBottom = 0.05f
        private var snapToVerticalCenter = true
        private var snapToHorizontalCenter = true

        /**
         * Both sets include 360 as well as 0; rotationSnapPoints defaults to the 45-degree set and
         * is read when each renderer builds its gestureHandler.
         */
        @JvmField
        var rotationSnapPoints90 = floatArrayOf(0f, 90f, 180f, 270f, 360f)

        @JvmField
        var rotationSnapPoints45 = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)

        @JvmField
        var rotationSnapPoints = rotationSnapPoints45
    }
}

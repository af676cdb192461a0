/*
 * Draws a text layer for the editor by laying the text out with a TextDrawer, painting it into an
 * OpenGL canvas texture and drawing that texture onto the layer through a sticker program.
 * Settings and layout changes lead into refreshTexture, which updates the typeface, text and size
 * and then calls loadBitmapCache and requestTexture. requestTexture schedules renderTask only when
 * no texture size is recorded or the size moved by more than 128 pixels; renderTask then clears
 * textureDirty and posts invalidateTask, which replays a refresh deferred through pendingRefresh.
 * Touch events move, rotate or resize the text through three working sprite states and write the
 * results back to the settings. Nothing is refreshed until applyConfig, reached from
 * onLayoutChanged, sets isReady, and most helpers return pooled objects that the caller recycles,
 * often by attaching them to an ObjectPool recycled at the end.
 */
package app.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.opengl.GLES20
import objectpool.CropRect
import geometry.ObjectPool
import objectpool.TransformMatrix
import editor.callbacks.ImageSize
import app.state2.InteractiveLayer
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs
import kotlin.math.roundToInt
import ly.img.android.opengl.canvas.GlLayerRect
import ly.img.android.opengl.textures.GlCanvasTexture
import ly.img.android.pesdk.backend.layer.base.i_2
import ly.img.android.pesdk.backend.model.config.k_2
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.c_2
import ly.img.android.pesdk.backend.opengl.programs.GlProgramStickerDraw
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.h1_2
import ly.img.android.pesdk.utils.i0_2
import ly.img.android.pesdk.utils.v_2
import ly.img.android.pesdk.utils.w
import ly.img.android.pesdk.utils.y0_2
import ly.img.android.pesdk.utils.z0_2
import rendering.RenderRequest
import snapping.Transformer
import t60.l_2
import text.TextDrawer
import app.canvas.CanvasGroup
import widgets.CanvasRenderer

open class TextRenderer(
    stateHandler: c_2,
    private val settings: TextLayerSettings
) : VideoSpriteLayer(stateHandler, settings), InteractiveLayer {

    /**
     * Position of autoSizeState stored at the start of a pinching gesture and passed to
     * event.D().S again on every later event of that gesture.
     */
    private var lastX = 0f
    private var lastY = 0f

    /**
     * Set in the event.H() branch of onTouchEvent: dragging only when the resize handle was hit,
     * pinching then too or when the hit element is a CanvasGroup.
     */
    private var dragging = false
    private var pinching = false

    /**
     * Stays false until applyConfig has run; refreshTexture and onRefreshRequested do nothing
     * before that.
     */
    private var isReady = false

    /**
     * Set by renderTask once it has drawn the texture; the preview path of onDrawLayer draws only
     * while it is true, and it is cleared when glTexture.a() returns false.
     */
    private var configChanged = false

    /**
     * Set when refreshTexture is called while a texture build is in flight; invalidateTask runs
     * that refresh once the build ends.
     */
    @Volatile
    private var pendingRefresh = false

    /**
     * True from the start of refreshTexture until renderTask finishes, or until loadBitmapCache or
     * requestTexture decide not to render; while true, further refreshes are only queued.
     */
    @Volatile
    private var textureDirty = false

    /**
     * Computed as shadowSupported and TextDrawer.isShadowable of the text; drawText adds its extra
     * bitmap pass only when true.
     */
    private var needsShadow = false

    private val config: k_2
        get() = settings.M1()

    /**
     * Used as the margin around the text bounds, e.g. a text size of 50 gives 10.
     */
    private val fontScaleFactor: Float
        get() = textDrawer.getTextSize() / 5

    // StateHandler instances
    private val transformSettings: TransformSettings by lazy {
        this.stateHandler.m(TransformSettings::class.java)
    }

    private val loadState: LoadState by lazy {
        this.stateHandler.m(LoadState::class.java)
    }

    /**
     * Used in the name given to renderTask.
     */
    private val tag = "TextRenderer" + System.identityHashCode(this)

    /**
     * Three reusable states for touch handling: autoSizeState is the snapshot spriteState restarts
     * from on each move, and fontSizeState keeps the resize handle position from the start of a
     * resize.
     */
    private var spriteState = z0_2()

    private var autoSizeState = z0_2()

    private var fontSizeState = z0_2()

    /**
     * Forces textState to load the image size again; set by onLayoutChanged and cleared by the
     * loader.
     */
    private var needsRender = true

    // Size of the loaded image, read again from the load state once it is marked dirty
    private val textState: ImageSize by i0_2({ it: ImageSize -> needsRender || it.isEmpty() }) {
        // The loader also runs while the stored size is empty, so an image that was not loaded yet
        // is retried on the next read.
        needsRender = false
        loadState.G()
    }

    /**
     * Size that renderTask renders at, written only by requestTexture.
     */
    private var textureSize = intArrayOf(0, 0)

    /**
     * Size of the last requested texture; zeros mean none, which lets the next requestTexture
     * render at any size, so refreshTexture, onRefreshRequested and onReset zero it.
     */
    private var lastTextureSize = intArrayOf(0, 0)

    private val textDrawer = TextDrawer()

    /**
     * Fills the rectangle behind the text with config.b() in drawText.
     */
    private val textPaint = Paint()

    /**
     * Handles drawn in onDraw and hit-tested in onTouchEvent; updateDragState places them on the
     * text.
     */
    private val dragState = CanvasRenderer()

    /**
     * The companion values are read once here, so changing them later does not affect renderers
     * that already exist.
     */
    private val transformer = Transformer(
        defaultFontSize,
        minScaleY,
        minScaleX,
        maxScaleX,
        maxScaleY,
        snapScale,
        snapRotation,
        angleSteps,
        stateHandler
    )

    // OpenGl components used to render the texture onto GlLayer
    private val glTexture: GlCanvasTexture by i_2.a_2 {
        GlCanvasTexture().apply { E(GLES20.GL_LINEAR) }
    }
    private val glLayerRect: GlLayerRect by i_2.a_2(::GlLayerRect)
    private val glProgramSticker: GlProgramStickerDraw by i_2.a_2(::GlProgramStickerDraw)

    /**
     * Within this class only renderTask takes this lock, so two texture builds never overlap.
     */
    private val renderLock = ReentrantLock()

    /**
     * Draws the text into glTexture at textureSize, scaling the canvas so the real text bounds
     * fill the texture.
     */
    private val renderTask = object : ThreadUtils.g_2(tag + System.identityHashCode(null)) {
        override fun run() {
            renderLock.lock()

            try {
                // When disabled nothing is drawn, but the finally block below still clears
                // textureDirty and posts invalidateTask.
                if (isEnabled) {
                    val workerSafe = textDrawer.getWorker().obtainWorkerSafe()

                    val realRect = workerSafe.obtainRealRectWithBounds()

                    val textureWidth = w.c(textureSize[0], 1, 2048)
                    val textureHeight = w.c(textureSize[1], 1, 2048)

                    if (textureWidth >= 1 && textureHeight >= 1) {
                        val texture = glTexture
                        texture.M(textureWidth, textureHeight)
                        val canvas = texture.Q()
                        if (canvas != null) {
                            try {
                                // Clear the background
                                canvas.drawColor(
                                    Color.TRANSPARENT,
                                    PorterDuff.Mode.CLEAR
                                )

                                // Scale the text to the bitmap
                                canvas.scale(
                                    textureWidth / realRect.width(),
                                    textureHeight / realRect.height()
                                )

                                drawText(canvas, settings.M1(), workerSafe)
                            } finally {
                                // R() runs in finally, paired with Q() above, so it happens even
                                // when drawText throws.
                                texture.R()
                            }
                        }

                        // Tells onDrawLayer that a texture exists for the preview path.
                        configChanged = true
                    }

                    realRect.recycle()
                }
            } finally {
                // Done in finally so a failed build still ends the dirty phase; otherwise a
                // refresh queued in pendingRefresh would never run.
                textureDirty = false
                invalidateTask.a()
                renderLock.unlock()
            }
        }
    }

    /**
     * Requests a new frame and replays a refresh that was queued while the texture was dirty; the
     * flag is cleared first so that refresh can queue another one.
     */
    private val invalidateTask = object : ThreadUtils.f_2() {
        override fun run() {
            requestRender()

            if (pendingRefresh) {
                pendingRefresh = false
                refreshTexture()
            }
        }
    }

    /**
     * Posted from the preview path of onDrawLayer to request a texture for the current size with
     * abort false.
     */
    private val loadCacheTask = object : ThreadUtils.f_2() {
        override fun run() {
            loadBitmapCache()
        }
    }

    /**
     * Runs settings.M1().g() on its own task and then posts refreshTexture; that refresh returns
     * at once if applyConfig has not run yet.
     */
    private val fontLoadTask = object : ThreadUtils.h_2(
        "FontLoader_" + System.identityHashCode(this@TextRenderer) + System.identityHashCode(null)
    ) {
        override fun run() {
            settings.M1().g()

            object : ThreadUtils.f_2() {
                override fun run() {
                    refreshTexture()
                }
            }.a()
        }
    }

    /**
     * Started at construction, so the font load runs before or alongside the first layout.
     */
    init {
        setRenderEnabled(true)

        fontLoadTask.c()
    }

    /**
     * Filtering smooths the quarter-size bitmap from drawText when it is scaled back up over the
     * text rectangle.
     */
    private val bitmapPaint = Paint().apply { isFilterBitmap = true }

    override fun isLayerFlipped(): Boolean = false

    /**
     * When ThreadUtils.q() is true the bounds come from textDrawer itself, otherwise from its
     * worker; the caller recycles the returned rect.
     */
    private fun obtainPoolRect(): CropRect {
        return if (ThreadUtils.q()) {
            textDrawer.getBounds(CropRect.obtain())
        } else {
            textDrawer.getWorker().obtainBounds(CropRect.obtain())
        }
    }

    /**
     * Moves the drag handles to the current position, rotation and size of the text.
     */
    private fun updateDragState() {
        obtainTransformedRect(transformation)

        val spriteVector = z0_2.a()
        spriteVector.w0(transformation, textState.width, textState.height)
        spriteVector.k0(settings.c1(), settings.d1(), settings.P1(), settings.N1(), settings.f1())

        val unusedRect = CropRect.obtain()

        dragState.setTransformation(transformation)
        dragState.setPosition(spriteVector.T(), spriteVector.U())
        dragState.setRotation(spriteVector.W())

        unusedRect.recycle()

        // The size comes from the unrotated rect, while the rotation is applied separately through
        // setRotation.
        val bounds = obtainTransformedRect(transformation)
        dragState.setSize(bounds.width(), bounds.height())
        bounds.recycle()

        spriteVector.b()
    }

    /**
     * Maps text space to image space: translate to the sprite position, mirror horizontally around
     * it when settings.i1() is true, then rotate around it; mirroring comes before rotation, and
     * the caller recycles the matrix.
     */
    open fun obtainSpriteMatrix(): TransformMatrix {
        val spriteRect = obtainSpriteState(null)

        return TransformMatrix.obtain().apply {
            postTranslate(spriteRect.T(), spriteRect.U())

            if (settings.i1()) {
                postScale(-1f, 1f, spriteRect.T(), spriteRect.U())
            }

            postRotate(spriteRect.W(), spriteRect.T(), spriteRect.U())
        }.also {
            spriteRect.b()
        }
    }

    /**
     * Centers the text bounds on the origin, pads them by fontScaleFactor, scales by E() divided
     * by 1000 (500 gives 0.5), centers again, then moves them to G(), H() with the optional mirror
     * and, only when xor is true, the rotation; onDraw asks for both versions.
     */
    open fun obtainSpriteScreenBounds(xor: Boolean = true): CropRect {
        val spriteRect = obtainSpriteState(transformation)

        return obtainPoolRect().apply {
            val scale = spriteRect.E() / 1000f

            offset(-this.getRight() / 2f, -this.getBottom() / 2f)
            addMargin(fontScaleFactor)
            scale(scale)
            offset(-centerX(), -centerY())

            val spriteMatrix = TransformMatrix.obtain().apply {
                postTranslate(spriteRect.G(), spriteRect.H())

                if (settings.i1()) {
                    postScale(-1f, 1f, spriteRect.G(), spriteRect.H())
                }

                if (xor) {
                    postRotate(spriteRect.J(), spriteRect.G(), spriteRect.H())
                }
            }

            spriteMatrix.mapRect(this)
            spriteMatrix.recycle()
            spriteRect.b()
        }
    }

    /**
     * Same centering, padding and scaling as obtainSpriteScreenBounds, with R() divided by 1000
     * and no position or rotation; it gives texture sizes, the touch area and handle size, and the
     * caller recycles it.
     */
    open fun obtainTransformedRect(transformation: TransformMatrix): CropRect {
        val spriteRect = obtainSpriteState(transformation)

        val scale = spriteRect.R() / 1000f

        return obtainPoolRect().apply {

            val tx = -getRight() / 2f
            val ty = -getBottom() / 2f

            offset(tx, ty)
            addMargin(fontScaleFactor)
            scale(scale)

            spriteRect.b()
        }
    }

    /**
     * Pooled state filled from the transformation, the image size and five settings values;
     * callers release it with b().
     */
    open fun obtainSpriteState(transformation: TransformMatrix?): z0_2 = z0_2.a().apply {
        w0(transformation, textState.width, textState.height)

        k0(settings.c1(), settings.d1(), settings.P1(), settings.N1(), settings.f1())
    }

    /**
     * Calls settings.z0() only when transformSettings.a1() and settings.i1() differ.
     */
    fun applyTransformSettings(transformSettings: TransformSettings) {
        if (transformSettings.a1() != settings.i1()) {
            settings.z0()
        }
    }

    /**
     * Triggers a create or update of the texture.
     *
     * @param abort Forces the refresh even while another one is pending
     * and renders the texture on the calling thread.
     */
    open fun refreshTexture(abort: Boolean = false) {
        // Calls made before applyConfig are dropped, not queued; applyConfig refreshes once it
        // sets isReady.
        if (!isReady) {
            return
        }

        // abort skips the queueing, so onEnableRender can rebuild even while a build is in flight.
        if (textureDirty && !abort) {
            pendingRefresh = true
            return
        }

        textureDirty = true

        // Forgetting the last size makes requestTexture render whatever size comes next.
        lastTextureSize[0] = 0
        lastTextureSize[1] = 0

        val paint = textDrawer.getPaint()

        // fontChanged is true when the paint already has the configured typeface, and colorChanged
        // when the drawer already holds the configured text; when both are true only the size is
        // updated below.
        val fontChanged = paint.typeface == config.f()
        val colorChanged = textDrawer.getText() == config.e()

        // The flag is recomputed only when the configured text differs from the drawer's text.
        if (!colorChanged) {
            needsShadow = shadowSupported && TextDrawer.isShadowable(config.e())
        }

        paint.textAlign = config.a()

        // A negative settings.P1() leads to updateFontSize, otherwise updateTextSize.
        if (fontChanged && colorChanged) {
            if (settings.P1() < 0.0) {
                updateFontSize()
            } else {
                updateTextSize()
            }
        } else {
            // Typeface and text are applied, with reloadFonts choosing both the reflow and whether
            // updateFontSize or updateTextSize follows.
            paint.typeface = config.f()

            textDrawer.setReflow(reloadFonts)
            textDrawer.updateText(config.e(), reloadFonts)

            if (reloadFonts) {
                updateFontSize()
            } else {
                updateTextSize()
            }
        }

        // With abort true the texture is rendered on this thread before this method returns.
        textDrawer.invalidate()

        loadBitmapCache(abort)
        requestRender()
    }

    /**
     * Calculates an estimate of the text's bounding box within the
     * visible image area and converts it into a size in pixel.
     */
    protected fun updateFontSize() {
        // Measures the text wrapped to the visible width in unscaled units and scales the result
        // back; with a visible width of 1000 and R() 500, scale is 0.5, so measureWidth(2000) is
        // multiplied by 0.5.
        val spriteRect = obtainSpriteState(transformation)

        spriteState.w0(transformation, textState.width, textState.height)

        val bounds = showState.B0()

        val scale = spriteRect.R() / 1000f

        val totalWidth = textDrawer.measureWidth((bounds.getWidth() / scale).roundToInt()) * scale

        spriteState.r0(totalWidth)
        bounds.recycle()

        // The result reaches the settings through V1 with the value of spriteState.O().
        settings.V1(spriteState.O())

        spriteRect.b()
    }

    /**
     * Places the text in the middle of the visible area using 0.75 and 0.05 of its shorter side,
     * e.g. 810 and 54 for 1080×1920, and writes the placement to the settings.
     */
    protected open fun updateSpriteLayout() {
        val rects = ObjectPool.obtain()

        val spriteRect = obtainSpriteState(transformation)
        rects.getEntries().add(spriteRect)
        rects.attach(spriteRect)
        val boundsRect = showState.B0()
        rects.getEntries().add(boundsRect)
        rects.attach(boundsRect)

        spriteRect
            .c0(
                boundsRect.centerX(),
                boundsRect.centerY(),
                Math.min(boundsRect.getWidth(), boundsRect.getHeight()) * .75f,
                Math.min(boundsRect.getWidth(), boundsRect.getHeight()) * .05f,
                0f
            )

        settings.S1(
            spriteRect.M(),
            spriteRect.N(),
            spriteRect.W(),
            spriteRect.L(),
            spriteRect.P()
        )

        // Same flag check as applyTransformSettings, but calls settings.A0().
        if (transformSettings.a1() != settings.i1()) {
            settings.A0()
        }

        // The font size is measured again because the placement just changed.
        updateFontSize()

        rects.recycle()
    }

    /**
     * Converts the normalized width of the sprite into the text width in pixel.
     */
    fun updateTextSize() {
        // Computes X() times 1000 divided by R(); with X() 300 and R() 500 the text width becomes
        // 600.
        val spriteRect = obtainSpriteState(transformation)

        textDrawer.setWidth((spriteRect.X() * 1000f / spriteRect.R()).roundToInt())

        spriteRect.b()
    }

    /**
     * Rebuilds on the calling thread with abort, ignoring any build in flight.
     */
    override fun onEnableRender() {
        refreshTexture(true)
    }

    /**
     * Returns false before applyConfig; otherwise clears the dirty flag and the last size so the
     * next request renders.
     */
    override fun onRefreshRequested(): Boolean {
        if (!isReady) {
            return false
        }

        textureDirty = false
        lastTextureSize[0] = 0
        lastTextureSize[1] = 0

        return true
    }

    /**
     * Requests a texture that matches the current size of the text.
     */
    open fun loadBitmapCache(abort: Boolean = false) {
        // The check reads as (!abort and !isEnabled) or isRendering(), so isRendering() blocks
        // even an abort; textureDirty is cleared because no build will clear it.
        if (!abort && !isEnabled || isRendering()) {
            textureDirty = false
            return
        }

        val spriteRect = obtainTransformedRect(transformation)
        requestTexture(spriteRect.getWidth().roundToInt(), spriteRect.getHeight().roundToInt(), abort)
        spriteRect.recycle()
    }

    open fun requestTexture(width: Int, height: Int, abort: Boolean) {
        if ((abort || isEnabled) && !isRendering()) {
            // Values from w.c with 128 and 2048 are stored, but the change checks below compare
            // the raw width and height with them.
            val clampedWidth = w.c(width, 128, 2048)
            val clampedHeight = w.c(height, 128, 2048)

            // Renders when no size is recorded or a side moved by more than 128; with a last width
            // of 600, 700 does not render but 750 does.
            val notRendered = lastTextureSize[0] == 0 || lastTextureSize[1] == 0
            val widthChanged =
                128 < abs(width - lastTextureSize[0])
            val heightChanged =
                128 < abs(height - lastTextureSize[1])

            if (notRendered || widthChanged || heightChanged) {
                lastTextureSize[0] = clampedWidth
                lastTextureSize[1] = clampedHeight

                textureSize[0] = clampedWidth
                textureSize[1] = clampedHeight

                // abort runs the task on this thread; otherwise c() schedules it.
                if (abort) {
                    renderTask.run()
                } else {
                    renderTask.c()
                }
            } else {
                // No new render is needed, so the dirty phase ends here.
                textureDirty = false
            }
        }
    }

    /**
     * Marks the image size for reloading before applyConfig reads it through the layout helpers.
     */
    override fun onLayoutChanged(rect: Rect) {
        setBounds(showState.D0())

        needsRender = true
        applyConfig()
    }

    /**
     * Applies any setting changes.
     */
    private fun applyConfig() {
        config.run {
            // Apply any text changes
            val text = e()

            val paint = textDrawer.getPaint()
            paint.typeface = f()
            paint.textAlign = a()

            textDrawer.setText(text, false, paint)

            needsShadow = shadowSupported && TextDrawer.isShadowable(text)

            // When settings.h1() is true only the text width is taken from the stored sprite,
            // otherwise a new placement is computed.
            if (settings.h1()) {
                updateTextSize()
            } else {
                updateSpriteLayout()
            }
        }

        textDrawer.invalidate()

        // Set before refreshTexture so that call is not dropped.
        isReady = true

        // Applies the config through the update call
        refreshTexture()
        requestRender()
    }

    override fun onDrawLayer(requested: RenderRequest) {
        val pool = ObjectPool.obtain()

        // Preview frames use the cached texture unless isRendering() is true; other frames draw
        // the text directly for the requested region.
        val useCache = requested.isPreview() && !isRendering()

        val region = requested.getRegion()
        val spriteRect = obtainTransformedRect(requested.getTransformation())
        pool.getEntries().add(spriteRect)
        pool.attach(spriteRect)

        // In preview nothing is drawn until renderTask has produced a texture.
        if (configChanged || !useCache) {
            val imageRect = transformSettings.e1(requested.getTransformation())
            pool.getEntries().add(imageRect)
            pool.attach(imageRect)

            val spriteMatrix = obtainSpriteMatrix()
            pool.getEntries().add(spriteMatrix)
            pool.attach(spriteMatrix)
            spriteMatrix.postConcat(requested.getTransformation())

            if (useCache) {
                glLayerRect.o(spriteRect, spriteMatrix, region)
                glLayerRect.m(spriteRect, spriteMatrix, imageRect)
                // After drawing, a texture matching the current size is requested, so a size
                // change leads to a new build.
                loadCacheTask.a()
            } else {
                // Draw the text directly into a texture covering the requested region
                val workerSafe = textDrawer.getWorker().obtainWorkerSafe()

                // The direct path covers the whole region with no matrix, since the text placement
                // goes into the canvas matrix.
                glLayerRect.o(region, null, region)
                glLayerRect.m(region, null, imageRect)

                // Placeholder values; fillCornerPoints overwrites both arrays.
                val textPoints = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)
                val spritePoints = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)

                val textMatrix = TransformMatrix.obtainIn(pool)

                val textRect = workerSafe.obtainRealRectWithBounds()
                pool.getEntries().add(textRect)
                pool.attach(textRect)
                // Moved to the origin because drawText itself translates by the negative left and
                // top of the text bounds.
                textRect.offset(-textRect.getLeft(), -textRect.getTop())

                textRect.fillCornerPoints(textPoints)
                spriteRect.fillCornerPoints(spritePoints)

                // Maps the text corners onto the sprite rect corners, then applies the sprite and
                // request transformations and moves by the region origin into texture pixels.
                textMatrix.setPolyToPoly(textPoints, spritePoints)
                textMatrix.postConcat(spriteMatrix)
                textMatrix.postTranslate(-region.getLeft(), -region.getTop())

                // Skipped only when both sides are at most 1, leaving the texture as it was.
                if (region.getWidth() > 1f || region.getHeight() > 1f) {
                    val texture = glTexture
                    texture.M(region.getWidth().roundToInt(), region.getHeight().roundToInt())

                    val canvas = texture.Q()
                    if (canvas != null) {
                        try {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                            canvas.setMatrix(textMatrix)
                            drawText(canvas, settings.M1(), workerSafe)
                        } finally {
                            texture.R()
                        }
                    } else {
                        // No canvas means no frame can be drawn; the pool is recycled before the
                        // early return.
                        flagAsIncomplete()
                        pool.recycle()
                        return
                    }
                }
            }

            // Values passed to the program, relative to the region; for a region of 1000×500 and
            // an image rect centered at 500, 250 sized 800×400 they are 0.5, 0.5, aspect 2 and
            // both ratios 0.8.
            val centerX = imageRect.centerX() / region.getWidth()
            val centerY = imageRect.centerY() / region.getHeight()
            val aspect = region.getWidth() / region.getHeight()
            val widthRatio = imageRect.getWidth() / region.getWidth()
            val heightRatio = imageRect.getHeight() / region.getHeight()

            // Clearing configChanged keeps the preview path from drawing until renderTask succeeds
            // again.
            if (!glTexture.a()) {
                flagAsIncomplete()
                configChanged = false
            } else {
                glProgramSticker.y(glTexture.w())

                val program = glProgramSticker
                glLayerRect.g(program)
                program.F(glTexture)
                program.J(settings.D0())
                program.H(backgroundColor)
                program.G(aspect)
                program.I(centerX, centerY, widthRatio, heightRatio)
                glLayerRect.l()
                glLayerRect.f()
            }
        }

        pool.recycle()
    }

    override fun onTouchEvent(event: y0_2) {
        val pool = ObjectPool.obtain()

        if (isInteractive) {
            updateDragState()

            // All three states are rebuilt from the current transformation and image size on every
            // event.
            autoSizeState.w0(transformation, textState.width, textState.height)
            spriteState.w0(transformation, textState.width, textState.height)
            fontSizeState.w0(transformation, textState.width, textState.height)

            val boundingRect = obtainSpriteScreenBounds()
            pool.getEntries().add(boundingRect)
            pool.attach(boundingRect)

            // This rect is the area the snapping and the v_2.b calls below work against.
            val touchRect = showState.c0(
                transformation,
                CropRect.obtainIn(pool)
            )

            // The event.H() branch chooses the mode for the events that follow and takes the
            // starting snapshot.
            if (event.H()) {
                autoSizeState.k0(settings.c1(), settings.d1(), settings.P1(), settings.N1(), settings.f1())

                // Find the element that was touched
                val position = event.D().B(0)

                val element = dragState.findElementAt(position)

                // The resize handle starts a resize; fontSizeState keeps the handle position and
                // gets settings.P1() through m0.
                if (element != null && element.getTag() === CanvasRenderer.RESIZE_HANDLE) {
                    dragging = true

                    pinching = true

                    val handlePosition = dragState.obtainVector()

                    handlePosition.p0(element.x(), element.y())

                    fontSizeState.d0(
                        handlePosition.G(),
                        handlePosition.H()
                    )

                    handlePosition.b()

                    fontSizeState.m0(settings.P1())
                } else {
                    dragging = false

                    // Any other hit is a move, pinching only when a CanvasGroup was hit.
                    pinching = element is CanvasGroup
                }

                // The text position is fed to event.D().S now and again on every later event of
                // this gesture.
                if (pinching) {
                    lastX = autoSizeState.G()
                    lastY = autoSizeState.H()

                    event.D().S(lastX, lastY)
                }

                val difference = event.D().P()
                pool.getEntries().add(difference)
                pool.attach(difference)
                val angle = difference.b

                // The transformer is prepared with the starting position and rotation and then
                // reset.
                autoSizeState.d0(
                    transformer.prepareX(autoSizeState.G(), touchRect, boundingRect),
                    transformer.prepareY(autoSizeState.H(), touchRect, boundingRect),
                    rotation = transformer.prepareRotation(autoSizeState.J(), angle)
                )

                transformer.reset()
            } else if (event.K()) {
                transformer.reset()
            } else {
                if (pinching) {
                    event.D().S(lastX, lastY)
                }

                // Resize: the starting value from I() plus twice the h1_2.b result is passed to
                // l_2.f with the limit, then stored.
                if (dragging) {
                    val difference = event.D().P()

                    val newWidth = fontSizeState.I() + h1_2.b(
                        difference, fontSizeState.G(),
                        fontSizeState.H()
                    ) * 2f

                    // Text size times R() divided by 1000, e.g. 40 and 500 give 20.
                    val limit = textDrawer.getTextSize() * autoSizeState.R() / 1000f

                    spriteState.h0(l_2.f(newWidth, limit))

                    settings.V1(spriteState.O())

                    difference.b()

                    // Rewraps the text to the new width.
                    updateTextSize()
                } else {
                    // spriteState restarts from the autoSizeState snapshot on every event before
                    // the difference is applied.
                    spriteState.c0(
                        autoSizeState.G(),
                        autoSizeState.H(),
                        autoSizeState.K(),
                        autoSizeState.E(),
                        autoSizeState.J()
                    )

                    val difference = event.D().P()
                    pool.getEntries().add(difference)
                    pool.attach(difference)

                    spriteState.g0(difference.e, difference.f)
                    spriteState.j0(spriteState.K() * difference.H)
                    spriteState.e0(spriteState.E() * difference.H)

                    // Snapping gets true as its last argument when event.A() exceeds 1 or the
                    // gesture is pinching.
                    spriteState.i0(
                        transformer.snapAngle(
                            spriteState.J() + difference.d,
                            difference.b,
                            event.A() > 1 || pinching
                        )
                    )

                    spriteState.f0(
                        transformer.snapX(spriteState.G(), touchRect, boundingRect),
                        transformer.snapY(spriteState.H(), touchRect, boundingRect)
                    )

                    // After snapping, the position passes through v_2.b with the edges of
                    // touchRect.
                    spriteState.f0(
                        v_2.b(spriteState.G(), touchRect.getLeft(), touchRect.getRight()),
                        v_2.b(spriteState.H(), touchRect.getTop(), touchRect.getBottom())
                    )

                    settings.S1(
                        spriteState.M(),
                        spriteState.N(),
                        spriteState.W(),
                        spriteState.L(),
                        spriteState.P()
                    )

                    // A snap offset shifts the snapshot, so later events start from the snapped
                    // position.
                    if (transformer.hasOffset()) {
                        autoSizeState.g0(transformer.getOffsetX(), transformer.getOffsetY())
                    }
                }
            }

            requestRender()
        }

        pool.recycle()
    }

    override fun onShowStateChanged(showState: EditorShowState) {
        super.onShowStateChanged(showState)
    }

    /**
     * Synchronized because renderTask and onDrawLayer both draw with the same shared paints.
     */
    @Synchronized
    open fun drawText(canvas: Canvas, config: k_2, workerSafe: TextDrawer.WorkerSafe) {
        val paint = workerSafe.getPaint()

        textPaint.color = config.b()

        val outlineRect = workerSafe.obtainRealRectWithBounds()

        canvas.save()

        try {
            // Moves the text bounds to the origin so the text fills a texture whose origin is its
            // corner.
            canvas.translate(-outlineRect.getLeft(), -outlineRect.getTop())
            canvas.drawRect(outlineRect, textPaint)

            // The extra pass works on a quarter-size bitmap, e.g. 400×100 bounds give 100×25.
            if (needsShadow) {
                val scale = 4f

                val bitmap = Bitmap.createBitmap(
                    (outlineRect.getWidth() / scale).roundToInt(),
                    (outlineRect.getHeight() / scale).roundToInt(),
                    Bitmap.Config.ARGB_8888
                )

                val fakeCanvas = Canvas(bitmap)

                fakeCanvas.save()
                fakeCanvas.scale(1f / scale, 1f / scale)

                fakeCanvas.translate(-outlineRect.getLeft(), -outlineRect.getTop())

                paint.color = Color.WHITE
                workerSafe.draw(fakeCanvas, true)

                // The second draw, with DST_OUT and a stroke of 8, removes the text and a band
                // around it from the white text drawn before.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

                paint.style = Paint.Style.FILL_AND_STROKE
                paint.strokeWidth = scale * 2

                workerSafe.draw(fakeCanvas, false)

                // Style and xfermode are reset because the worker's paint is used again for the
                // final draw.
                paint.style = Paint.Style.FILL
                paint.xfermode = null

                fakeCanvas.restore()

                canvas.drawBitmap(bitmap, null, outlineRect, bitmapPaint)
            }

            outlineRect.recycle()

            // The text itself is drawn last, on top of the filled rectangle and the optional
            // bitmap.
            paint.color = config.c()

            workerSafe.draw(canvas, false)
        } finally {
            canvas.restore()
        }
    }

    override fun onReset() {
        super.onReset()

        // Clearing both lets the next requestTexture render at any size.
        textureDirty = false

        lastTextureSize[0] = 0
        lastTextureSize[1] = 0

        requestRender()
    }

    /**
     * Only CONFIG, STATE_REVERTED and BOUNDING_BOX rebuild the texture; the other listed events
     * just redraw, and a disabled layer ignores all of them.
     */
    override fun onSettingsChanged(event: String) {
        if (isEnabled) {
            when (event) {
                "TextLayerSettings.CONFIG" -> {
                    refreshTexture()
                }

                "TextLayerSettings.STATE_REVERTED" -> {
                    refreshTexture()
                }

                "TextLayerSettings.BOUNDING_BOX" -> {
                    refreshTexture()
                }

                "TextLayerSettings.SpriteLayer.COLOR_FILTER",
                "TextLayerSettings.SpriteLayer.PLACEMENT_INVALID",
                "TextLayerSettings.SpriteLayer.POSITION",
                "TextLayerSettings.EDIT_MODE" -> {
                    requestRender()
                }
            }
        }
    }

    override fun onTouchEventHandled(event: y0_2): Boolean {
        val rectPool = ObjectPool.obtain()

        val touchRect = obtainTransformedRect(transformation)
        // The hit area is the padded transformed rect grown by spriteScale times 10 and placed
        // with the sprite matrix and transformation before event.I tests it.
        touchRect.addMargin(spriteScale * 10)
        rectPool.getEntries().add(touchRect)
        rectPool.attach(touchRect)

        val spriteMatrix = obtainSpriteMatrix()
        spriteMatrix.postConcat(transformation)
        rectPool.getEntries().add(spriteMatrix)
        rectPool.attach(spriteMatrix)

        val result = event.I(0, touchRect, spriteMatrix)

        rectPool.recycle()

        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // When settings.n0() is true, guides are drawn from both versions of the screen bounds,
        // then the handles.
        if (settings.n0()) {
            val rects = ObjectPool.obtain()

            val bounds = obtainSpriteScreenBounds(false)
            rects.getEntries().add(bounds)
            rects.attach(bounds)

            val rotatedBounds = obtainSpriteScreenBounds(true)
            rects.getEntries().add(rotatedBounds)
            rects.attach(rotatedBounds)

            val spriteVector = obtainSpriteState(transformation)
            rects.getEntries().add(spriteVector)
            rects.attach(spriteVector)

            val screenBounds = showState.B0()
            rects.getEntries().add(screenBounds)
            rects.attach(screenBounds)

            transformer.drawGuides(canvas, spriteVector, bounds, rotatedBounds, screenBounds)

            rects.recycle()

            updateDragState()
            dragState.draw(canvas)
        }
    }

    /**
     * settings.a(this) here is paired with settings.B(this) in onDetachedFromUI.
     */
    override fun onAttachedToUI(stateHandler: c_2) {
        super.onAttachedToUI(stateHandler)
        settings.a(this)
    }

    override fun onDetachedFromUI(stateHandler: c_2) {
        super.onDetachedFromUI(stateHandler)
        settings.B(this)
    }

    /**
     * Settings shared by every instance; the transformer values are read only at construction,
     * while shadowSupported, reloadFonts and backgroundColor are read each time they are used.
     */
    companion object {
        @JvmField
        var shadowSupported = false

        @JvmField
        var reloadFonts = true

        /**
         * An opaque grey of 24/255, about 0.094 per channel, passed to the sticker program as H.
         */
        @JvmField
        var backgroundColor = floatArrayOf(24 / 255f, 24 / 255f, 24 / 255f, 1f)

        @JvmField
        var defaultFontSize = 10f

        @JvmField
        var minScaleX = 0.05f

        @JvmField
        var minScaleY = 0.05f

        @JvmField
        var maxScaleX = 0.05f

        @JvmField
        var maxScaleY = 0.05f

        @JvmField
        var snapRotation = true

        @JvmField
        var snapScale = true

        @JvmField
        var rightAngles = floatArrayOf(0.0f, 90f, 180f, 270f, 360f)

        /**
         * Multiples of 45 degrees from 0 to 360.
         */
        @JvmField
        var angleStepsBase = floatArrayOf(
            0f, 1 / 8f * 360f, 1 / 4f * 360f, 3 / 8f * 360f, 1 / 2f * 360f,
            5 / 8f * 360f, 3 / 4f * 360f, 7 / 8f * 360f,
            1 * 360f
        )

        /**
         * Refers to the same array as angleStepsBase, so changing an element of one changes the
         * other.
         */
        @JvmField
        var angleSteps = angleStepsBase
    }
}

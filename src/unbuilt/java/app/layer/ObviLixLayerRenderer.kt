/*
 * Renders a text sprite layer into an OpenGL texture, draws it with shader programs and handles
 * the touch gestures that move, scale and rotate it. TextRenderTask lays out the text with
 * TextRenderer, sizes glTexture from a requested pixel area and draws into the texture's locked
 * canvas. onRenderRequested draws that texture, plus an optional filled cut-out pass, only once
 * cacheValid is true. Volatile flags carry the cache state between threads: cacheLoading blocks
 * new loads until onRenderFinished clears it, and lastCacheSize throttles reloads for small size
 * changes. onAttach must run before rendering because it creates the texture and programs, and
 * onGlContextLost resets the flags so the next request reloads.
 */
package app.layer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.opengl.GLES20
import android.util.DisplayMetrics
import app.canvas.CanvasHandle
import app.canvas.StickerLayer
import app.gesture.StickerGesture
import app.gl.InvertCutProgram
import app.gl.StickerProgram
import app.request.RenderRequest
import app.sticker.StickerLayerConfig
import app.state2.InteractiveLayer
import app.obvilix.AbstractTextLayout
import app.textrender.TextRenderer
import app.texture.GlTexture
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import java.util.concurrent.locks.ReentrantLock
import ly.img.android.opengl.canvas.c_2
import ly.img.android.opengl.canvas.e_2
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.h1_2
import ly.img.android.pesdk.utils.v_2
import ly.img.android.pesdk.utils.y0_2
import ly.img.android.pesdk.utils.z0_2
import objectpool.CropRect
import objectpool.PoolEntry
import objectpool.TransformMatrix

/**
 * Reports itself as not draggable; touches reach it through handleEvent for hit testing and
 * onEventEnd for gesture steps.
 */
open class ObviLixLayerRenderer(stateHandler: StateHandler, private val settings: ObviLixLayerSettings) :
        VideoSpriteLayer(stateHandler, settings), InteractiveLayer {

    /** Offset x during translation. */
    private var offsetX = 0f

    /** Offset y during translation. */
    private var offsetY = 0f

    /** The current available screen width in pixel. */
    private var screenWidth = 0

    /** The current available screen height in pixel. */
    private var screenHeight = 0

    /** The width of the sprite source bitmap. */
    private var spriteWidth = 0

    /** The height of the sprite source bitmap. */
    private var spriteHeight = 0

    /** To indicate to the render task that it needs a complete re-render. */
    @Volatile
    private var refreshRequested = false

    /** Set when a refresh is requested while the [cacheTask] is still loading. */
    @Volatile
    private var refreshPending = false

    /** Is set to `true` every time the [cacheTask] runs or enqueued to execute. */
    @Volatile
    private var cacheLoading = false

    override fun isDraggable(): Boolean = false

    /** Is set to true when cache has been updated the last time. */
    @Volatile
    private var cacheValid = false

    private lateinit var glClearScissor: c_2
    private lateinit var glLayerRect: e_2
    private lateinit var glInvertCutRect: e_2
    /**
     * Created in onAttach, like the other lateinit GL fields here; reading any of them earlier
     * throws UninitializedPropertyAccessException, which is why scheduleCacheUpdate checks
     * isInitialized on this one first.
     */
    private lateinit var glTexture: GlTexture

    /** The shader program that renders the sticker texture. */
    private lateinit var glProgramSticker: StickerProgram

    /** The shader program that renders an RGBA color. */
    private lateinit var glProgramInvertCut: InvertCutProgram

    /**
     * Passed to the render task's base class; the identity hash keeps the tag distinct for each
     * instance.
     */
    private val logTag = "StickerRenderer${System.identityHashCode(this)}"

    /** The paint set up in [initPaint]. */
    private val paint = Paint()
    /**
     * Multiplies requestedSize in renderTextTexture; at 1 the texture area equals the requested
     * area.
     */
    private val spriteScale = 1f

    /** The last cache size an update was scheduled for. It is used to skip updates for small size changes. */
    private var lastCacheSize = -1L

    /** The last requested cache size. */
    private var requestedSize = -1L


    /**
     * Set at gesture start; while it holds, every later event of the gesture calls screenEvent.S
     * with the offsets stored at that start.
     */
    private var selectionHit = false

    private val screenBounds: Rect = Rect()
    /**
     * True when the gesture began on the handle kind of the sticker layer; later events then take
     * the scale branch of onEventEnd instead of the move branch.
     */
    private var scaleMode = false

    /**
     * Read in initPaint to set screenWidth and screenHeight, which cap the cache area in
     * scheduleCacheUpdate.
     */
    private val displayMetrics: DisplayMetrics = resources.displayMetrics

    /**
     * Each is reloaded with w0 from the current transformation and screen size on every
     * interactive onEventEnd call, then changed according to the gesture phase.
     */
    private val moveTransform = z0_2()
    private val scaleTransform = z0_2()
    private val rotateTransform = z0_2()

    /**
     * One task instance serves every load; its run is synchronized and also holds renderLock.
     */
    private val cacheTask = TextRenderTask()

    /**
     * Takes its handle size, snap distances, snap flags and angles from the companion object when
     * the layer is constructed.
     */
    private val stickerGesture = StickerGesture(
        handleSize,
        snapDistanceY,
        snapDistanceX,
        snapDistanceRotation,
        snapDistanceScale,
        snapScaleEnabled,
        snapPositionEnabled,
        defaultSnapAngles,
        stateHandler
    )

    private val stickerLayer: StickerLayer = StickerLayer(StickerLayerConfig.DEFAULT)
    /**
     * Twice the ratio of the long to the short screen side, set in onBoundsChanged. It divides
     * settings values passed to the sticker layer and to rotateTransform, and multiplies the value
     * written back by the scale gesture.
     */
    private var aspectRatio = 2f

    private val textRenderer: TextRenderer = TextRenderer(stateHandler)

    private val transformSettings: TransformSettings = settings.M0(TransformSettings::class.java)

    init {
        setDirty(true)
    }


    override fun onBoundsChanged(bounds: Rect) {
        screenBounds.set(bounds)
        // Float division: bounds of 1080x1920 give 3840 / 1080 = 3.56. A zero width or height
        // keeps the previous ratio.
        val minSide = min(screenBounds.width(), screenBounds.height())
        if (minSide > 0) {
            aspectRatio = 2f * max(screenBounds.width(), screenBounds.height()) / minSide
        }
        // Runs after the bounds are stored because syncTransformSettings reads screenBounds
        // through obtainTransformState.
        initPaint()
    }

    override fun onUpdated() {
        super.onUpdated()
        invalidate()
    }

    override fun handleEvent(event: y0_2): Boolean {
        return hitTest(event)
    }

    override fun onShowStateChanged(showState: EditorShowState) {
        super.onShowStateChanged(showState)
    }

    /**
     * Maps the touch point through the inverse sprite transform so it can be tested against the
     * centered, unrotated sprite bounds scaled by ten times the touch slop.
     */
    protected fun hitTest(event: y0_2): Boolean {
        val bounds = obtainSpriteBounds(transformation)
        bounds.scale(touchSlop * 10)

        val point = event.getPosition(0)
        val invertedMatrix = obtainSpriteTransform().invert()
        invertedMatrix.mapPoints(point)
        invertedMatrix.recycle()

        val contains = bounds.contains(point[0], point[1])

        bounds.recycle()

        return contains
    }

    protected fun scheduleCacheUpdate(size: Long, runSynchronously: Boolean) {
        val minimalCacheSize = 16384
        var cacheSize = size

        if (cacheSize < minimalCacheSize) cacheSize = minimalCacheSize.toLong()

        // Clamps the area between 16384 and the screen area. On a 1080x1920 screen a request of
        // 5000 becomes 16384 and one of 3,000,000 becomes 2,073,600.
        if (cacheSize > screenHeight * screenWidth.toLong()) cacheSize = screenHeight * screenWidth.toLong()

        if (cacheSize > maxCacheSize) cacheSize = maxCacheSize

        // Skip while a cache update is already running.
        if (cacheLoading) return

        // The texture is created in onAttach.
        if (!this::glTexture.isInitialized) return

        // Avoid to many Cache Updates.
        val textureArea = glTexture.width * glTexture.height
        // The area gained if both texture sides grew by 2, floored at 16384. A 512x256 texture
        // gives 514*258 - 131072 = 1540, raised to 16384, so a reload needs an area change of at
        // least 16384 pixels unless lastCacheSize is still -1.
        var greaterScale = (glTexture.width + 2) * (glTexture.height + 2) - textureArea
        if (greaterScale < minimalCacheSize) greaterScale = minimalCacheSize

        // cacheLoading is set before the task starts and only cleared by onRenderFinished, so
        // calls made in between return at the check above. The task reads requestedSize in
        // renderTextTexture.
        if (lastCacheSize < 0 || abs(cacheSize - lastCacheSize) >= greaterScale) {
            cacheLoading = true

            requestedSize = cacheSize
            lastCacheSize = cacheSize

            // The synchronous path renders on the caller's thread before returning; otherwise
            // cacheTask.c() is called.
            if (runSynchronously) {
                cacheTask.run()
            } else {
                cacheTask.c()
            }
        }
    }

    /**
     * Returns true whenever it passed a size on, even if scheduleCacheUpdate then skips it.
     * Returns false while a load runs or before the layer has non-empty bounds.
     */
    protected fun loadBitmapCache(runSynchronously: Boolean = false): Boolean {
        if (!cacheLoading && screenBounds.width() > 0 && screenBounds.height() > 0) {
            val spriteBounds = obtainScaledSpriteBounds(transformation)
            scheduleCacheUpdate((spriteBounds.width() * spriteBounds.height()).roundToLong(), runSynchronously)
            spriteBounds.recycle()
            return true
        } else {
            return false
        }
    }

    /**
     * The same centered rect as obtainSpriteBounds, further scaled by settings.M1() times
     * transformState.V(); its area sets the cache size. Callers recycle the returned rect directly
     * or through a PoolEntry.
     */
    protected fun obtainScaledSpriteBounds(transformation: TransformMatrix): CropRect {
        val transformState = obtainTransformState(transformation)
        val bounds = CropRect.obtain(spriteWidth, spriteHeight, transformState.V(), transformState.V())
        // Offsetting by the negated center puts the rect's center at the origin, so later scaling
        // and mapping work around the sprite center.
        bounds.offset(-bounds.centerX(), -bounds.centerY())
        bounds.scale((settings.M1() * transformState.V()).toFloat())
        transformState.b()
        return bounds
    }

    protected fun obtainSpriteBounds(transformation: TransformMatrix): CropRect {
        val transformState = obtainTransformState(transformation)
        val bounds = CropRect.obtain(spriteWidth, spriteHeight, transformState.V(), transformState.V())
        bounds.offset(-bounds.centerX(), -bounds.centerY())
        transformState.b()
        return bounds
    }

    /**
     * Translates to the sprite position first, then mirrors and rotates around that same point, so
     * flipping and rotating leave the sprite center in place. Passes null to obtainTransformState,
     * unlike the bounds helpers.
     */
    protected fun obtainSpriteTransform(): TransformMatrix {
        val transformState = obtainTransformState(null)
        val transformMatrix = TransformMatrix.obtain()

        transformMatrix.postTranslate(transformState.T(), transformState.U())

        if (settings.i1()) {
            transformMatrix.postScale(-1f, 1f, transformState.T(), transformState.U())
        }

        transformMatrix.postRotate(transformState.W(), transformState.T(), transformState.U())
        transformState.b()
        return transformMatrix
    }

    /**
     * Builds its own translate, mirror and optional rotate matrix from the G, H and J values and
     * maps the centered rect through it. onDraw uses both the unrotated and the rotated result.
     */
    protected fun obtainSpriteScreenBounds(rotated: Boolean = true): CropRect {
        val transformState = obtainTransformState(transformation)
        val bounds = CropRect.obtain(spriteWidth, spriteHeight, transformState.I(), transformState.I())
        bounds.offset(-bounds.centerX(), -bounds.centerY())

        val transformMatrix = TransformMatrix.obtain()
        transformMatrix.postTranslate(transformState.G(), transformState.H())

        if (settings.i1()) {
            transformMatrix.postScale(-1f, 1f, transformState.G(), transformState.H())
        }

        if (rotated) {
            transformMatrix.postRotate(transformState.J(), transformState.G(), transformState.H())
        }

        transformMatrix.mapRect(bounds)

        transformMatrix.recycle()
        transformState.b()

        return bounds
    }

    override fun onRenderRequested(requested: RenderRequest) {
        // Rects pushed onto entry stay in use until entry.recycle2() below, which runs after both
        // branches.
        val entry = PoolEntry.obtain()
        if (!cacheValid) {
            if (requested.isImmediate()) {
                loadBitmapCache()
            }
            cancelRender()
        } else {
            val spriteTransform = obtainSpriteTransform()
            spriteTransform.postConcat(requested.getMatrix())

            val textureBounds = requested.getBounds()

            val renderTargetBounds = transformSettings.e1(requested.getMatrix())
            entry.owners().push(renderTargetBounds)
            entry.setSegmentOwner(renderTargetBounds)

            val cutOutRect = obtainSpriteBounds(requested.getMatrix()).scale(-1f)
            entry.owners().push(cutOutRect)
            entry.setSegmentOwner(cutOutRect)

            val textureScaledSpriteBounds = obtainScaledSpriteBounds(requested.getMatrix())
            entry.owners().push(textureScaledSpriteBounds)
            entry.setSegmentOwner(textureScaledSpriteBounds)

            val textureSourceSpriteBounds = obtainSpriteBounds(requested.getMatrix())
            entry.owners().push(textureSourceSpriteBounds)
            entry.setSegmentOwner(textureSourceSpriteBounds)

            glLayerRect.o(textureSourceSpriteBounds, spriteTransform, requested.getBounds())
            glLayerRect.m(textureSourceSpriteBounds, spriteTransform, renderTargetBounds)

            glInvertCutRect.o(textureScaledSpriteBounds, spriteTransform, requested.getBounds())
            glInvertCutRect.m(textureScaledSpriteBounds, null, cutOutRect)

            val glPosX = renderTargetBounds.centerX() / textureBounds.width()
            val glPosY = renderTargetBounds.centerY() / textureBounds.height()
            val glSreenScale = renderTargetBounds.width() / textureBounds.width()
            val glScreenScaleH = renderTargetBounds.height() / textureBounds.height()

            // Converting the height to Float forces float division: a 1080x1920 texture gives
            // 0.5625, which is passed to setRotation.
            val imageAspectRatio = textureBounds.width() / textureBounds.height().toFloat()

            // The cut-out pass runs between glClearScissor.k(...).h() and glClearScissor.g(),
            // before the texture pass, so the texture is drawn over it.
            if (settings.V1()) {
                glClearScissor.k(renderTargetBounds, textureBounds).h()
                val filterColor = settings.L1()

                glInvertCutRect.g(glProgramInvertCut)
                // Color channels are ints from 0 to 255; dividing by 255 gives the 0 to 1 floats
                // the program takes, so red 128 becomes about 0.502.
                glProgramInvertCut.setColor(Color.red(filterColor) / 255.0f,
                        Color.green(filterColor) / 255.0f,
                        Color.blue(filterColor) / 255.0f,
                        Color.alpha(filterColor) / 255.0f)
                glInvertCutRect.l()
                glInvertCutRect.f()
                glClearScissor.g()
            }


            // Non-immediate frames size the reload from the unscaled sprite bounds and run it on
            // this thread. scheduleCacheUpdate still skips it for small area changes or while a
            // load runs.
            if (!requested.isImmediate()) {
                val spriteBounds = obtainSpriteBounds(requested.getMatrix())
                scheduleCacheUpdate((spriteBounds.width() * spriteBounds.height()).roundToLong(), true)
                spriteBounds.recycle()
            }

            // An invalid texture clears cacheValid, so later requests take the first branch
            // instead of drawing.
            if (!glTexture.isValid) {
                cancelRender()
                cacheValid = false
            } else {
                glLayerRect.g(glProgramSticker)
                glProgramSticker.setTexture(glTexture)
                glProgramSticker.setOpacity(settings.D0())
                glProgramSticker.setColor(defaultColor)
                glProgramSticker.setRotation(imageAspectRatio)
                glProgramSticker.setTransform(glPosX, glPosY, glSreenScale, glScreenScaleH)
                glLayerRect.l()
                glLayerRect.f()
            }
        }

        entry.recycle2()

        // Immediate requests try an asynchronous load here on both branches. loadBitmapCache
        // returns false at once while one is running.
        if (requested.isImmediate()) {
            loadBitmapCache()
        }
    }

    /**
     * All cache flags go back to their starting state. The -1 lets the next scheduleCacheUpdate
     * pass its size-change check, and clearing cacheLoading lets a new load start even if one was
     * in flight.
     */
    override fun onGlContextLost() {
        super.onGlContextLost()
        cacheValid = false
        cacheLoading = false
        lastCacheSize = -1L
        invalidate()
    }

    /**
     * Each call gets a new state from z0_2.a0.a(). Callers finish with b() or by pushing the state
     * onto a PoolEntry.
     */
    protected fun obtainTransformState(transformation: TransformMatrix?): z0_2 {
        val transformState = z0_2.a0.a()
        transformState.w0(transformation, screenBounds.width(), screenBounds.height())
        transformState.l0(settings.c1(), settings.d1(), settings.S1(), settings.f1())
        return transformState
    }

    /**
     * Handles one touch step. When event.H() is true (the gesture start), it sets scaleMode,
     * selectionHit and the start pose. When event.K() is true, it only resets stickerGesture.
     * Otherwise it either rescales from the handle or moves, scales and rotates with snapping,
     * writing the result into settings.
     */
    override fun onEventEnd(event: y0_2) {
        val entry = PoolEntry.obtain()
        if (isInteractive()) {
            updateStickerLayer()
            moveTransform.w0(transformation, screenBounds.width(), screenBounds.height())
            scaleTransform.w0(transformation, screenBounds.width(), screenBounds.height())
            rotateTransform.w0(transformation, screenBounds.width(), screenBounds.height())

            val bounds = obtainSpriteScreenBounds()
            entry.owners().push(bounds)
            entry.setSegmentOwner(bounds)
            val spriteBounds = showState.c0(transformation, CropRect.fromEntry(entry))

            if (event.H()) {
                // The gesture begins.

                moveTransform.l0(settings.c1(), settings.d1(), settings.S1(), settings.f1())

                // Only a hit on the handle kind enters scale mode. A CanvasHandle hit selects
                // without scaling, and anything else, including null, leaves selectionHit false.
                val sticker = stickerLayer.findAtScreen(event.screenEvent.getPosition(0))

                if (sticker != null && sticker.kind() == StickerLayer.handleKind()) {
                    scaleMode = true
                    selectionHit = true
                    val pose = stickerLayer.pose()
                    pose.p0(sticker.x(), sticker.y())
                    rotateTransform.d0(pose.G(), pose.H())
                    pose.b()
                    // Dividing by aspectRatio here matches the multiplication when the scale
                    // branch calls settings.a2, so the value passes through the same factor both
                    // ways.
                    rotateTransform.m0(settings.N1() / aspectRatio)
                    rotateTransform.h0(rotateTransform.I() + moveTransform.I())
                } else {
                    scaleMode = false
                    selectionHit = sticker is CanvasHandle
                }

                // The start position stored here is passed to screenEvent.S again on every later
                // event while selectionHit holds.
                if (selectionHit) {
                    offsetX = moveTransform.G()
                    offsetY = moveTransform.H()

                    event.screenEvent.S(offsetX, offsetY)
                }
                val screenTransform = event.screenEvent.obtainTransformDifference()
                entry.owners().push(screenTransform)
                entry.setSegmentOwner(screenTransform)

                val scale = screenTransform.b

                moveTransform.d0(
                        stickerGesture.startPositionX(moveTransform.G(), spriteBounds, bounds),
                        stickerGesture.startPositionY(moveTransform.H(), spriteBounds, bounds),
                        rotation = stickerGesture.startRotation(moveTransform.J(), scale))

                stickerGesture.reset()

            } else if (event.K()) {
                stickerGesture.reset()
            } else {
                if (selectionHit) {
                    event.screenEvent.S(offsetX, offsetY)
                }


                if (scaleMode) {
                    //scale

                    val screenTransform = event.screenEvent.obtainTransformDifference()
                    val rotation = rotateTransform.I() + h1_2.b(screenTransform, rotateTransform.G(), rotateTransform.H())

                    // Keep the size from going negative.
                    scaleTransform.h0((rotation - moveTransform.I()).coerceAtLeast(0f))

                    // Multiplying by aspectRatio undoes the division made when the handle gesture
                    // was set up.
                    settings.a2(scaleTransform.O() * aspectRatio)

                    screenTransform.b()

                } else {
                    // Each event rebuilds scaleTransform from the start pose in moveTransform and
                    // then applies the current screen difference, rather than adding to the
                    // previous event's result.
                    scaleTransform.b0(moveTransform.G(), moveTransform.H(), moveTransform.I(), moveTransform.J())


                    val screenTransform = event.screenEvent.obtainTransformDifference()
                    entry.owners().push(screenTransform)
                    entry.setSegmentOwner(screenTransform)
                    scaleTransform.g0(screenTransform.e, screenTransform.f)
                    scaleTransform.h0(scaleTransform.I() * screenTransform.H)
                    scaleTransform.i0(stickerGesture.snapRotation(scaleTransform.J() + screenTransform.d, screenTransform.b, event.A() > 1 || selectionHit))

                    // Position snapping is applied first and v_2.b with the sprite bounds' edges
                    // second, so the second call decides the final coordinates.
                    scaleTransform.f0(
                            stickerGesture.snapPositionX(scaleTransform.G(), spriteBounds, bounds),
                            stickerGesture.snapPositionY(scaleTransform.H(), spriteBounds, bounds))
                    scaleTransform.f0(
                            v_2.b(scaleTransform.G(), spriteBounds.left(), spriteBounds.right()),
                            v_2.b(scaleTransform.H(), spriteBounds.top(), spriteBounds.bottom())
                    )
                    settings.b2(scaleTransform.M(), scaleTransform.N(), scaleTransform.W(), scaleTransform.O())

                    // When snapped, the start pose takes the snap point, so the next event
                    // rebuilds from it.
                    if (stickerGesture.isSnapped()) {
                        moveTransform.g0(stickerGesture.getSnapX(), stickerGesture.getSnapY())
                    }
                }
            }
        }

        entry.recycle2()

        invalidate()
    }

    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        settings.a(this)
    }

    /**
     * Matches the settings.a(this) call in onAttachedToUI.
     */
    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        settings.B(this)
    }

    /**
     * Starts with a 1x1 texture that renderTextTexture resizes, then forces a synchronous load
     * through refresh(true) and returns its result.
     */
    override fun onAttach(): Boolean {
        glTexture = GlTexture(1, 1)
        glTexture.setFilter(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
        glProgramSticker = StickerProgram()
        glProgramSticker.setPremultiplied(true)
        glProgramInvertCut = InvertCutProgram()
        glClearScissor = c_2()
        glLayerRect = e_2()
        glInvertCutRect = e_2()
        return refresh(true)
    }

    override fun onLayerPause() {
        super.onLayerPause()
        invalidate()
    }

    /**
     * Messages in the doRefresh group rebuild the texture synchronously through refresh(true),
     * those in the changed group only call invalidate, STATE_REVERTED does both, and any other
     * message does nothing.
     */
    override fun onMessage(message: String) {
        var changed = false
        var doRefresh = false
        when (message) {
            "ObviLixLayerSettings.COLOR" -> doRefresh = true
            "ObviLixLayerSettings.EDIT_MODE" -> changed = true
            "ObviLixLayerSettings.STATE_REVERTED" -> {
                doRefresh = true
                changed = true
            }
            "ObviLixLayerSettings.SpriteLayer.POSITION" -> changed = true
            "ObviLixLayerSettings.SpriteLayer.COLOR_FILTER" -> changed = true
            "ObviLixLayerSettings.PADDING" -> changed = true
            "ObviLixLayerSettings.SpriteLayer.PLACEMENT_INVALID" -> changed = true
            "ObviLixLayerSettings.CONFIG",
            "ObviLixLayerSettings.INVERT",
            "ObviLixLayerSettings.SEED",
            "ObviLixLayerSettings.TEXT" -> doRefresh = true
        }
        if (doRefresh) {
            refresh(true)
        }
        if (changed) {
            invalidate()
        }
    }


    /**
     * Initialize the paint and calls [.invalidate].
     */
    private fun initPaint() {
        paint.let {
            it.alpha = 0xFF
            it.isFilterBitmap = true
            it.isAntiAlias = true
        }

        // The screen size comes from the display metrics, not the layer bounds;
        // scheduleCacheUpdate caps the cache area by it.
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // The transform is reset to its default placement only when settings.h1() is false.
        if (!settings.h1()) {
            syncTransformSettings()
        }
        invalidate()
    }

    /**
     * Write sprite size into the `spriteWidth` and `spriteHeight` fields and pass the
     * aspect ratio of the rendered text to the settings.
     *
     * @param width  the width of the giving sprite
     * @param height the height of the giving sprite
     */
    private fun setSpriteSize(width: Int, height: Int) {
        spriteWidth = width
        spriteHeight = height

        val newRatio = textRenderer.getAspectRatio()

        // With settings.U1() true and a ratio of 0.5, settings.i2 receives S1()/0.5, twice S1();
        // ratios of 1 or more leave it alone. This runs on the render task's thread.
        if (settings.U1() && newRatio < 1) {
            settings.i2(settings.S1() / newRatio)
        }
        settings.e2(newRatio)
        invalidate()
    }

    /**
     * This method updates the screen transformation of the sticker layer.
     */
    private fun updateStickerLayer() {
        // Repeats the work of obtainTransformState inline, then copies translation, rotation,
        // inversion, color and unrotated bounds into stickerLayer. onDraw and gesture handling
        // both call it so the handles follow the current settings.
        val transform = z0_2.a0.a()
        transform.w0(transformation, screenBounds.width(), screenBounds.height())
        transform.l0(settings.c1(), settings.d1(), settings.S1(), settings.f1())
        stickerLayer.setBaseTransform(transformation)
        stickerLayer.setTranslation(transform.T(), transform.U())
        stickerLayer.setRotation(transform.W())

        stickerLayer.setInverted(settings.V1())

        stickerLayer.setScaleFactor(settings.M1().toFloat() / aspectRatio)

        if (settings.V1()) {
            stickerLayer.setFilterColor(settings.L1())
        } else {
            stickerLayer.reset()
        }

        val bounds = obtainSpriteBounds(transformation)
        stickerLayer.setScale(bounds.width(), bounds.height())

        bounds.recycle()
        transform.b()
    }

    /**
     * Marks the cache invalid and reloads it synchronously. While a load is running only a
     * user action starts a new one.
     *
     * @param isUserAction true to reload even while a load is running
     * @return false if the reload was postponed or could not be started
     */
    protected fun refresh(isUserAction: Boolean = true): Boolean {
        if (cacheLoading && !isUserAction) {
            refreshPending = true
            return false
        }
        refreshRequested = true
        // Resetting lastCacheSize to -1 bypasses the size-change check in scheduleCacheUpdate, and
        // refreshRequested makes the task rebuild the text layout.
        lastCacheSize = -1
        return loadBitmapCache(true)
    }

    fun applyTransformSettings(transformSettings: TransformSettings) {
        if (transformSettings.a1() != settings.i1()) {
            settings.z0()
        }
    }


    protected open fun syncTransformSettings() {
        val entry = PoolEntry.obtain()
        val transform = obtainTransformState(transformation)
        entry.owners().push(transform)
        entry.setSegmentOwner(transform)
        val cropRect = showState.B0()
        entry.owners().push(cropRect)
        entry.setSegmentOwner(cropRect)

        // Centers the sprite in the crop rect, with a size of 75% of the shorter side and no
        // rotation; a 1000x600 crop gives 450.
        val size = min(cropRect.width(), cropRect.height()) * 0.75f
        val rotation = 0f

        transform.b0(cropRect.centerX(), cropRect.centerY(), size, rotation)
        settings.b2(transform.M(), transform.N(),
                transform.W(), transform.O())

        if (transformSettings.a1() != settings.i1()) {
            settings.A0()
        }

        entry.recycle2()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Handles are drawn only when settings.n0() is true. stickerGesture draws first, then
        // stickerLayer is updated and drawn over it.
        if (settings.n0()) {

            val entry = PoolEntry.obtain()
            val sticker = stickerGesture
            val spriteBounds = obtainSpriteScreenBounds(false)
            entry.owners().push(spriteBounds)
            entry.setSegmentOwner(spriteBounds)
            val transformState = obtainTransformState(transformation)
            entry.owners().push(transformState)
            entry.setSegmentOwner(transformState)
            // This local shadows the screenBounds field; the field is not changed here.
            val screenBounds = obtainSpriteScreenBounds(true)
            entry.owners().push(screenBounds)
            entry.setSegmentOwner(screenBounds)
            val worldRect = showState.c0(transformation, CropRect.fromEntry(entry))

            sticker.draw(canvas, transformState, spriteBounds, screenBounds, worldRect)

            entry.recycle2()

            updateStickerLayer()

            stickerLayer.draw(canvas)
        }
    }


    /**
     * Reads the text and layout from settings and renders them into glTexture. run ends in
     * onRenderFinished even after an exception, so a failed load cannot leave cacheLoading set.
     */
    private inner class TextRenderTask: ThreadUtils.g_2(logTag) {
        /** Holds a handle to the cache lock.  */
        private val renderLock: ReentrantLock

        /** The giving sticker copy of the loaded data.  */
        private lateinit var obviLix: AbstractTextLayout
        private lateinit var text: String

        init {
            renderLock = ReentrantLock()
        }

        private fun renderTextTexture() {

            val textRequestSize = round(requestedSize * spriteScale).toDouble()

            if (refreshRequested || !textRenderer.hasLayout()) {
                textRenderer.generateLayout(obviLix, text, settings.O1())
                refreshRequested = false
            }


            // Width is the square root of area times ratio, and height is width over ratio. An
            // area of 131072 with ratio 2 gives sqrt(262144) = 512 by 256.
            val spriteLayoutRation = textRenderer.getAspectRatio()
            var requestedTextWidth = (Math.sqrt(textRequestSize * spriteLayoutRation)).roundToInt().coerceAtLeast(1)
            var requestedTextHeight = (requestedTextWidth / spriteLayoutRation).roundToInt()

            val maxCanvasSize = 2048

            // Caps each side at 2048 and keeps the ratio. An area of 8,388,608 with ratio 4 gives
            // about 5793 wide, capped to 2048x512; an area of 4,000,000 with ratio 0.25 gives
            // 1000x4000, capped to 512x2048.
            if (requestedTextWidth > maxCanvasSize) {
                requestedTextWidth = maxCanvasSize
                requestedTextHeight = (requestedTextWidth / spriteLayoutRation).roundToInt()
            }

            if (requestedTextHeight > maxCanvasSize) {
                requestedTextHeight = maxCanvasSize
                requestedTextWidth = (requestedTextHeight * spriteLayoutRation).roundToInt()
            }

            // Nothing to render for an empty size.
            if (requestedTextWidth < 1 || requestedTextHeight < 1) {
                cancelRender()
                return
            }

            glTexture.resize(requestedTextWidth, requestedTextHeight)


            var isRendered = false
            // lockCanvas may return null. The texture is then left unrendered, cacheValid goes
            // false and lastCacheSize becomes -1, so the next request retries without the size
            // throttle.
            val canvas = glTexture.lockCanvas()

            if (canvas != null) {

                // unlockCanvas sits in finally so a failing draw does not leave the canvas locked;
                // the exception then reaches the catch in run.
                try {
                    // The texture is reused between loads, so its old pixels are cleared before
                    // drawing.
                    canvas.drawColor(0x0000, PorterDuff.Mode.CLEAR)
                    // Stores the new size before drawing so the bounds helpers and settings follow
                    // the texture that is being drawn.
                    setSpriteSize(requestedTextWidth, requestedTextHeight)

                    textRenderer.draw(canvas, requestedTextWidth, settings.L1(), settings.V1())

                } finally {
                    glTexture.unlockCanvas()
                }

                isRendered = true
            }

            if (!isRendered) {
                cancelRender()
                lastCacheSize = -1L
            }

            // cacheValid is set only after drawing ends; onRenderRequested draws the texture only
            // while it is true.
            cacheValid = isRendered
        }

        /**
         * Clears the loading flag and invalidates the layer.
         */
        fun onRenderFinished() {
            cacheLoading = false
            invalidate()
        }


        @Synchronized
        override fun run() {
            // The body is guarded both by @Synchronized and by renderLock. The text and layout are
            // read from settings at the start of each run, so a queued run uses the values current
            // when it starts.
            renderLock.lock()
            try {
                text = settings.T1()
                obviLix = settings.Q1()

                renderTextTexture()


            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                onRenderFinished()
                renderLock.unlock()
            }
        }
    }


    companion object {

        // region values used for rendering the sticker in the screen

        var defaultColor = floatArrayOf(0x18 / 255f, 0x18 / 255f, 0x18 / 255f, 1.0f)

        var minHandleSize = 5f

        /** The size of a Handle. */
        var handleSize = 10f

        /**
         * Passed to stickerGesture when each layer is constructed.
         */
        private var snapDistanceX = 0.05f
        private var snapDistanceY = 0.05f
        private var snapDistanceRotation = 0.05f
        private var snapDistanceScale = 0.05f

        private var snapPositionEnabled = true
        private var snapScaleEnabled = true

        var rightAngles = floatArrayOf(0f, 90f, 180f, 270f, 360f)

        /** The snapping angles. */
        private var snapAngles = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)

        /** The snapping angles passed to the gesture. */
        private var defaultSnapAngles = snapAngles

        // endregion

        /**
         * The limit on the size of the sticker cache. It is used by
         * [app.layer.ObviLixLayerRenderer.scheduleCacheUpdate] to prevent to big caches.
         */
        private val maxCacheSize = java.lang.Long.MAX_VALUE
    }
}

/*
 * Renders the strokes of the PaintingModel held by brushSettings into offscreen textures and draws
 * the result over the image, while turning touch input into new paint chunks. Each N call renders
 * chunks one at a time into chunkBufferTexture through BrushPathRenderer, composites each finished
 * chunk into frameBufferTexture, and stops when the per-frame budget in limitCount runs out. The
 * next call resumes from fullChunkIndex and fullChunkDrawProcess. Model callbacks and touch input
 * either set needRedraw, which makes the next N start again from the first chunk, or only call
 * G(). Every read of the chunk list happens under its lock.
 */
package app.layer

import android.graphics.Rect
import android.opengl.GLES20
import android.view.MotionEvent
import android.widget.Toast
import app.textpath.BrushPathRenderer
import brushres.BrushStrings
import common.EditorUtils
import glutil.PaintingFilter
import gltexture.GlLimits
import gltexture.GlTexture
import ly.img.android.opengl.canvas.c_2
import ly.img.android.opengl.canvas.k_2
import ly.img.android.opengl.canvas.l_2
import ly.img.android.pesdk.backend.layer.base.h_2
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.f0_2
import ly.img.android.pesdk.utils.y0_2
import objectpool.CropRect
import objectpool.RectPool
import objectpool.TransformMatrix
import paint.PaintChunk
import paint.PaintingModel
import ranges.IntRanges
import render.RenderRequest
import rounding.FloatRounding
import ui.state.FlagSetting

/**
 * Implementación del Layer que pinta
 */
open class PaintingLayer(stateHandler: StateHandler, private val brushSettings: BrushSettings) : h_2(stateHandler), PaintingModel.Listener {
    /**
     * Size of imageRect at the last successful resize(); -1 guarantees the first comparison fails
     * and the textures get created.
     */
    private var lastWidth = -1
    private var lastHeight = -1

    private lateinit var imageShape: k_2
    private lateinit var stageShape: l_2
    private lateinit var relativeImageContext: f0_2
    private lateinit var relativeBufferContext: f0_2
    private lateinit var shapeDrawProgram: FlagSetting
    private lateinit var paintChunkDrawer: BrushPathRenderer

    private lateinit var frameBufferTexture: GlTexture
    private lateinit var chunkBufferTexture: GlTexture

    private lateinit var glDrawScissor: c_2
    private lateinit var glDisplayScissor: c_2

    /**
     * Progress returned by renderToGl for the chunk at fullChunkIndex; 0 means that chunk is not
     * started, and only then is chunkBufferTexture recording started with true.
     */
    private var fullChunkDrawProcess: Float = 0f
    /**
     * Next chunk to render; chunks before it are already composited into frameBufferTexture.
     */
    private var fullChunkIndex = 0
    /**
     * Running sum, over all frames, of chunkBudget minus what was left in limitCount after each
     * chunk.
     */
    private var fullChunkDrawSize = 0

    /**
     * When true, the next N resets fullChunkIndex to 0 and renders every chunk again.
     */
    private var needRedraw = true
    private var isInitialized = false
    private var hasToastShown = false
    private var drawOnDown = false

    // Draw budget of one frame; the chunk renderer counts it down
    private val limitCount = intArrayOf(chunkBudget)

    private var initialLastChunkIndex: Int

    /**
     * Read anew on every access, so a model swapped inside brushSettings is picked up at once.
     */
    protected val painting: PaintingModel
        get() {
            return brushSettings.C0()
        }

    /**
     * Starts empty, so s() returns false until C has copied a viewport into it.
     */
    private val imageRect: Rect = RectPool.obtainWithBounds(0, 0, 0, 0)


    /**
     * Reads the chunk count under the list's lock; an empty list gives -1.
     */
    init {
        painting.paintChunks.lock()
        this.initialLastChunkIndex = painting.paintChunks.size - 1

        painting.paintChunks.unlock()
    }

    /**
     * Fails while imageRect is empty. Otherwise it forces a full redraw, sizes the textures
     * through resize(), and sets the shared m4 mapping.
     */
    override fun s(): Boolean {
        if (imageRect.isEmpty) {
            return false
        }
        needRedraw = true
        fullChunkIndex = 0

        glDrawScissor = c_2()
        glDisplayScissor = c_2()

        shapeDrawProgram = FlagSetting()
        val pad = 8
        val modValue = imageRect.width() - imageRect.width()
        extraHeightSpace = modValue + (pad - modValue % pad) % pad

        resize()

        val width = imageRect.width()
        // Width rounded up to a multiple of pad, expressed as a fraction of the real width: width
        // 1001 pads to 1008, giving w = 1008/1001 ≈ 1.007, while width 1000 gives exactly 1.
        val w = (width + (pad - width % pad) % pad).toFloat() / imageRect.width()
        val coords = floatArrayOf(0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f)

        l_2.J.d(
                coords,
                1f,
                1f
        )

        // m4 lives in the companion object, so every s() call on any PaintingLayer overwrites the
        // mapping all instances use.
        m4.setQuadMapping(
                floatArrayOf(0f, 0f, 0f, 1f, w, 0f, w, 1f), coords
        )


        paintChunkDrawer = BrushPathRenderer()
        paintChunkDrawer.setupForGl2()
        imageShape = k_2(false)
        stageShape = l_2(true)

        isInitialized = true
        return true
    }

    /**
     * Returns false and does nothing when imageRect kept its size. Otherwise it caps the texture
     * size and resizes both buffers. Example with maxTextureSize 4096 and an 8000x4000 image:
     * ratio 2, width becomes 4096, height rounds to 2048. The height check then passes, and
     * relativeBufferContext is the image rect scaled by 4096/8000 = 0.512.
     */
    private fun resize(): Boolean {
        val widthIsSame = lastWidth == imageRect.width()
        val heightIsSame = lastHeight == imageRect.height()
        if (widthIsSame && heightIsSame) {
            return false
        }

        lastWidth = imageRect.width()
        lastHeight = imageRect.height()

        val ratio = imageRect.width().toFloat() / imageRect.height()
        var renderWidth = imageRect.width()
        var renderHeight = imageRect.height()
        var scalingFactor : Int
        val glLimits = GlLimits
        if (renderWidth > glLimits.maxTextureSize()) {
            scalingFactor = glLimits.maxTextureSize()
            renderWidth = IntRanges.coerceAtMost(scalingFactor, 4096)
            renderHeight = FloatRounding.roundToInt((renderWidth / ratio))
        }
        // Checks the height that the width step may already have reduced, so at most one side is
        // recomputed from the ratio in the usual case.
        if (renderHeight > glLimits.maxTextureSize()) {
            scalingFactor = glLimits.maxTextureSize()
            renderHeight = IntRanges.coerceAtMost(scalingFactor, 4096)
            renderWidth = FloatRounding.roundToInt((renderHeight * ratio))
        }

        val contextRect = CropRect.obtainFrom(imageRect)

        contextRect.scale((renderWidth.toFloat() / imageRect.width()))
        relativeBufferContext = f0_2(contextRect.toRect())
        contextRect.recycle()

        // Both textures are created together and only resized afterwards, so they always have the
        // same size.
        if (!::frameBufferTexture.isInitialized) {
            frameBufferTexture = GlTexture(renderWidth, renderHeight)
            frameBufferTexture.setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)
            chunkBufferTexture = GlTexture(renderWidth, renderHeight)
            chunkBufferTexture.setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE)

        } else {
            frameBufferTexture.changeSize(renderWidth, renderHeight)
            chunkBufferTexture.changeSize(renderWidth, renderHeight)

        }
        return true
    }

    override fun B(): Boolean = false

    private var extraHeightSpace = 0
    /**
     * Keeps the viewport both as the touch-mapping context and as imageRect, which s() and
     * resize() read.
     */
    override fun C(viewPortRect: Rect) {
        relativeImageContext = f0_2(viewPortRect)
        imageRect.set(viewPortRect)
        G()
    }

    private fun canDraw(): Boolean {
        return true
    }

    override fun F(state: EditorShowState) {
        super.F(state)
    }

    protected override fun N(requestData: RenderRequest) {

        // With ||, resize() is skipped while needRedraw is already true, so a size change is only
        // picked up on a frame with no pending redraw.
        needRedraw = needRedraw || resize()
        var renderAgain = false

        glDrawScissor.h()

        val paintChunks = painting.paintChunks.lock()
        try {
            // needRedraw is cleared only when no exception is thrown, so a failed reset is tried
            // again next frame; stopRecord runs in either case.
            if (needRedraw) {
                fullChunkDrawProcess = 0f

                try {
                    frameBufferTexture.startRecord(true, 0)
                    // Together with the loop and the coerceAtLeast below, this leaves
                    // fullChunkIndex at 0 for any start value, including an empty list where size
                    // - 1 is -1.
                    fullChunkIndex = IntRanges.coerceAtMost(fullChunkIndex, paintChunks.size - 1)
                    while (fullChunkIndex > 0) {
                        fullChunkIndex--
                    }
                    fullChunkIndex = IntRanges.coerceAtLeast(fullChunkIndex, 0)

                    needRedraw = false
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    frameBufferTexture.stopRecord()
                }
            }

            // Refilled on every N, so each frame gets the full chunkBudget again.
            limitCount[0] = chunkBudget
            while (fullChunkIndex < paintChunks.size) {
                val paintChunk: PaintChunk = paintChunks[fullChunkIndex]
                this.paintChunkDrawer.setChunk2(paintChunk, this.relativeBufferContext)
                this.chunkBufferTexture.startRecord((this.fullChunkDrawProcess == 0.0f))
                this.fullChunkDrawProcess = this.paintChunkDrawer.renderToGl(
                    m4,
                    this.fullChunkDrawProcess,
                    limitCount
                )
                // When the budget runs out, or this is the last chunk, the loop stops with
                // fullChunkIndex and fullChunkDrawProcess kept. The next N resumes that same
                // chunk. Meanwhile its partial result stays in chunkBufferTexture and is drawn
                // over the frame buffer further down while fullChunkDrawProcess is non-zero.
                if (limitCount[0] < 0 || fullChunkIndex >= paintChunks.size - 1) {
                    this.fullChunkDrawSize += chunkBudget - limitCount[0]
                    this.chunkBufferTexture.stopRecord()

                    // Budget used up before the chunk was finished: continue in the next frame
                    renderAgain = limitCount[0] < 0
                    break
                } else {
                    // Finished chunk that is not the last: progress is reset so the next chunk
                    // starts a fresh recording, and the chunk buffer is then drawn into
                    // frameBufferTexture through stageShape.
                    this.fullChunkDrawProcess = 0f
                    fullChunkIndex++
                    this.fullChunkDrawSize += chunkBudget - limitCount[0]
                    this.chunkBufferTexture.stopRecord()

                    try {
                        this.frameBufferTexture.startRecord(false, 0)
                        this.stageShape.g(
                            this.paintChunkDrawer.applyTexture(
                                this.chunkBufferTexture
                            )
                        )
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                        this.stageShape.f()
                    } catch (e3: Exception) {
                        e3.printStackTrace()
                    } finally {
                        this.frameBufferTexture.stopRecord()
                    }
                }
            }

            val contextRect = CropRect.obtainFrom(this.imageRect)
            // Enlarges the drawn rect at the bottom by extraHeightSpace before handing it to
            // imageShape.q.
            contextRect.setBottom(contextRect.getBottom() + this.extraHeightSpace)

            this.imageShape.q(contextRect, requestData.transformation(), requestData.stageRect())

            contextRect.recycle()

            // Pooled rect from e1, recycled right after it is passed to glDisplayScissor.k.
            val displayContextRect = this.transformSettings.e1(requestData.transformation())
            this.glDisplayScissor.k(displayContextRect, requestData.stageRect())

            displayContextRect.recycle()
            this.glDisplayScissor.h()
            PaintingFilter.prepare()
            this.imageShape.g(this.shapeDrawProgram)
            this.shapeDrawProgram.setUniformImage(this.frameBufferTexture)
            this.imageShape.m()
            this.imageShape.f()
            // Draws the unfinished chunk on top, so a partly rendered stroke is visible before it
            // is composited.
            if (this.fullChunkDrawProcess != 0.0f) {
                this.imageShape.g(
                    this.paintChunkDrawer.applyTexture(
                        this.chunkBufferTexture
                    )
                )
                this.imageShape.m()
                this.imageShape.f()
            }
            this.glDisplayScissor.g()
        } finally {
            paintChunks.unlock()
        }
        // Runs after the chunk lock is released, asking for another pass so the remaining chunk
        // work continues.
        if (renderAgain) {
            K()
            G()
        }
        this.glDisplayScissor.g()
    }

    protected fun resetRedraw() {
        needRedraw = true
    }

    private val transformSettings: TransformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) as TransformSettings }

    /**
     * closeOpenChunk returning true is handled the same way as a model reset.
     */
    open fun refreshPainting() {
        if (painting.closeOpenChunk()) {
            onPaintingReset(this.painting)
        }
    }

    open fun invalidateLayer() {
        G()
    }

    override fun onPaintingAttached(painting: PaintingModel) {
        G()
    }

    override fun onChunkAdded(painting: PaintingModel, newChunk: PaintChunk) {
        G()
    }

    /**
     * Forces a full redraw only when the list now holds no more chunks than fullChunkIndex.
     * Example: with fullChunkIndex 5, size 5 triggers a redraw, but size 7 lets the loop simply
     * continue with the new chunks.
     */
    override fun onPaintingReset(painting: PaintingModel) {
        val paintChunks = painting.paintChunks
        paintChunks.lock()
        var size = 0
        try {
            size = paintChunks.size
        } finally {
            paintChunks.unlock()
        }
        if (size <= fullChunkIndex) {
            resetRedraw()
        }
        G()
    }

    /**
     * Any two instances of the same runtime class compare equal, whatever their state.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && this.javaClass == other.javaClass
    }

    /**
     * A removed chunk may already be baked into frameBufferTexture, so every chunk is redrawn.
     */
    override fun onChunkRemoved(painting: PaintingModel, removedChunk: PaintChunk) {
        resetRedraw()
        G()
    }


    /**
     * Registers with the model while attached; onDetachedFromUI removes the same listener, so
     * callbacks stop after detaching.
     */
    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        painting.addListener(this)
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        painting.removeListener(this)
        super.onDetachedFromUI(stateHandler)
    }

    /**
     * Reused buffer handed to motionEvent.z, so touch handling allocates no array per event.
     */
    private val lastTouches = floatArrayOf(0f, 0f)

    /**
     * Works only while brushSettings.n0() is true. An event with H() true closes any open chunk
     * and starts one with x0(). While drawOnDown is set, each event adds its point mapped through
     * relativeImageContext. ACTION_UP finishes the chunk and clears drawOnDown.
     */
    override fun y(motionEvent: y0_2) {
        val settings = brushSettings
        if (settings.n0()) {
            if (motionEvent.H()) {
                if (!canDraw()) {
                    if (!hasToastShown) {
                        Toast.makeText(EditorUtils.appContext(), BrushStrings.drawingUnavailable, Toast.LENGTH_SHORT).show()
                        hasToastShown = true
                    }
                } else {
                    hasToastShown = false
                    painting.closeOpenChunk()


                    painting.startChunk(settings.x0())
                    drawOnDown = true
                }
            }
            if (!hasToastShown && drawOnDown) {
                val points = motionEvent.z(this.lastTouches)

                val point = relativeImageContext.e(points)

                painting.addPoint(point)

                if (motionEvent.y() == MotionEvent.ACTION_UP) {
                    if (this.painting.finishChunk()) {
                        invalidateLayer()
                    }
                    this.drawOnDown = false
                }
                G()
            }
        }
    }

    companion object {
        /**
         * Shared by all instances; it sets the starting value of limitCount and is refilled into
         * it on every N.
         */
        private var chunkBudget = 5000
        private val m4 = TransformMatrix.permanent()
    }
}

/*
 * Draws a frame image over the picture and lets the user move, scale and rotate the crop with
 * touch. loadFrame hands work to frameLoadThread, whose run() stores the current frame from
 * settings and calls createFrame, which renders it into a bitmap and uploads that bitmap into
 * frameTexture. N then draws that texture as a quad through GlProgramFrameOpacity, with
 * settings.frameOpacity applied as a color matrix. On the Canvas side, f covers everything outside
 * the crop rect, and y turns drag gestures into changes of the crop rect and rotation in
 * TransformSettings. The fields frame and frameTexture are shared between the loading thread and
 * the drawing code.
 */
package app.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import a60.d_2
import app.frame.FrameRenderer
import objectpool.CropRect
import objectpool.PoolEntry
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.layer.base.h_2
import ly.img.android.pesdk.backend.layer.base.i_2
import ly.img.android.pesdk.backend.model.config.f_2
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.c_2
import ly.img.android.pesdk.backend.programs.GlProgramFrameOpacity
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.c_2.NOTHING_BITMAP
import ly.img.android.pesdk.utils.generateOpacityMatrix
import ly.img.android.pesdk.utils.y0_2
import kotlin.math.roundToInt

open class FrameLayer(
    stateHandler: c_2,
    private var settings: FrameSettings
) : h_2(stateHandler) {

    /**
     * Crop center and rotation captured when a drag starts (H()); each later drag event is applied
     * relative to these values, not to the previous event.
     */
    private var startCenterX = 0f
    private var startCenterY = 0f
    private var startRotation = 0f
    private val transformSettings: TransformSettings by lazy {
        stateHandler.m(TransformSettings::class.java)
    }
    /**
     * Copy of the rect passed to C; it is not read anywhere else in this class.
     */
    private val frameBounds = RectF()
    /**
     * Frame config last picked up by loadFrame or frameLoadThread; N reads it to decide whether
     * there is anything to draw.
     */
    private var frame: f_2 = settings.y0()
    override fun B(): Boolean {
        return true
    }
    /**
     * Snapshot of the crop rect at drag start; each move event resets the crop rect to this before
     * scaling and translating, so changes do not accumulate between events.
     */
    private val permanentRect = CropRect.permanent()

    override fun C(rect: Rect) {
        frameBounds.set(rect)
        if (M()) {
            loadFrame()
        }
        G()
    }

    override fun D() {
        super.D()
        i().L(true)
    }

    /**
     * Returns early when frame.r() is true. When requested.i() is true, it reuses the existing
     * texture with a transform from transformSettings.e1. Otherwise it re-renders the frame for
     * the requested region and maps the texture 1:1 onto that region.
     */
    override fun N(requested: d_2) {
        val frame = this.frame
        if (frame.r()) {
            return
        }
        val frameTransform: CropRect
        if (requested.i()) {
            frameTransform = transformSettings.e1(requested.l())
        } else {
            createFrame(frame, requested)

            frameTransform = CropRect.obtain(requested.region)
        }
        val transformRect = requested.region

        frameDrawProgram.y(frameTexture.w())
        frameRect.q(frameTransform, textureReference = transformRect)
        frameRect.g(frameDrawProgram)

        frameDrawProgram.F(frameTexture)
        val colorMatrix = generateOpacityMatrix(settings.frameOpacity)
        frameDrawProgram.G(colorMatrix)
        frameRect.m()
        frameRect.f()
        // Both branches yield a pooled CropRect, so it is recycled in either case.
        frameTransform.recycle()
    }

    fun redrawIfVisible() {
        if (M()) {
            G()
        }
    }

    fun reloadFrameIfVisible() {
        if (M()) {
            loadFrame()
        }
    }

    /**
     * Any two instances of the same runtime class compare equal; hashCode below matches this rule.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && this::class.java == other::class.java
    }

    private val paint = Paint()
    override fun f(canvas: Canvas) {
        super.f(canvas)

        // Paints four bands around the crop rect: the full-width top, a left strip, a right strip
        // and the full-width bottom. Together they cover every pixel outside the rect without
        // overlap.
        if (f) {
            paint.color =
                if (dragging) activeColor else inactiveColor
            paint.style = Paint.Style.FILL
            val canvasW = canvas.width.toFloat()
            val canvasH = canvas.height.toFloat()
            val cropRect = i().B0()
            canvas.drawRect(0f, 0f, canvasW, cropRect.top(), paint)
            canvas.drawRect(0f, cropRect.top(), cropRect.left(), cropRect.bottom(), paint)
            canvas.drawRect(cropRect.right(), cropRect.top(), canvasW, cropRect.bottom(), paint)
            canvas.drawRect(0f, cropRect.bottom(), canvasW, canvasH, paint)
            cropRect.recycle()
        }
    }

    companion object {
        /**
         * Alpha 0xCC (204 of 255) makes the surround see-through while dragging; inactiveColor is
         * fully opaque.
         */
        private var activeColor = 0xCC000000.toInt()
        private var inactiveColor = 0xFF000000.toInt()
    }

    /**
     * Start the Frame loading thread.
     */
    @Synchronized
    protected fun loadFrame() {
        // When r() is true there is nothing to render, so the texture is cleared to NOTHING_BITMAP
        // at once instead of starting the thread.
        val currentFrame = settings.y0()
        if (!currentFrame.r()) {
            frameLoadThread.c()
        } else {
            frame = currentFrame
            frameTexture.L(NOTHING_BITMAP)
            G()
        }
    }


    override fun hashCode(): Int = this::class.java.hashCode()

    override fun s(): Boolean {
        loadFrame()
        return true
    }

    private val frameRect: GlRect by i_2.a_2 { GlRect() }
    private val frameTexture: GlImageTexture
            by i_2.a_2 { GlImageTexture.LINEAR() }

    private val frameDrawProgram: GlProgramFrameOpacity by i_2.a_2 {
        GlProgramFrameOpacity()
    }

    private var dragging: Boolean = false

    override fun w() {
        super.w()
        i().L(true)
    }

    override fun y(event: y0_2) {
        super.y(event)

        if (f) {
            val cropRect = transformSettings.d1()

            // K() ends a drag, H() starts one, and any other event only acts while dragging is
            // true.
            if (event.K()) {
                dragging = false
                i().K(cropRect, false)
            } else if (event.H()) {
                startCenterX = cropRect.centerX()
                startCenterY = cropRect.centerY()
                startRotation = transformSettings.Y0()
                permanentRect.set(cropRect)
                dragging = true
            } else if (dragging) {
                val diff = event.P()
                val permanentRect = this.permanentRect
                cropRect.set(permanentRect)
                // Scales by the reciprocal of diff.H; for example, diff.H = 2 halves the crop
                // rect.
                cropRect.scale(1 / diff.H)
                cropRect.translate(startCenterX - diff.e, startCenterY - diff.f)

                transformSettings.q1(cropRect)
                transformSettings.E1(startRotation + diff.d)
                diff.b()
                i().L(false)
            }
            cropRect.recycle()
        }
    }

    /**
     * Renders the frame
     */
    @Synchronized
    private fun createFrame(frame: f_2, request: d_2? = null) {
        // Rects obtained below are linked into rootBlock's chain, which is recycled once at the
        // end, including when nothing was rendered.
        val rootBlock = PoolEntry.pool.acquire()

        // skip rendering when no frame is set
        if (!frame.r()) {

            // Without a request, the rect comes from i().B0(); with one, it comes from the current
            // crop in transformSettings.
            val transformRect = when (request) {
                null -> i().B0().also { rootBlock.tail.owner = it }
                else -> transformSettings.d1().also { rootBlock.tail.owner = it }
            }
            rootBlock.tail = transformRect

            val scaleRequired = (request?.region ?: transformRect)

            // limit the bitmap to half of the maximum texture size
            val maxBitmapSize = v40.h_2.c() / 2

            // The bitmap is clamped per axis. For example, with a limit of 2048, a 3000 × 1000
            // region gives a 2048 × 1000 bitmap with a canvas scale of about 0.683 × 1. A region
            // below the limit keeps a scale of 1.
            val width = scaleRequired.width().roundToInt().coerceAtMost(maxBitmapSize)
            val height = scaleRequired.height().roundToInt().coerceAtMost(maxBitmapSize)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            canvas.scale(
                (bitmap.width / scaleRequired.width()).coerceAtMost(1f),
                (bitmap.height / scaleRequired.height()).coerceAtMost(1f)
            )

            // clear current bitmap
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            // A rounded-out copy is created and chained onto rootBlock before FrameRenderer uses
            // it.
            val roundTransformRect = transformRect.obtainRoundOut()
            // set rounded rect as tail
            val roundTransformEntry = PoolEntry.pool.acquire().apply { value = roundTransformRect }
            rootBlock.tail.owner = roundTransformEntry
            rootBlock.tail = roundTransformEntry

            // draw the frame into the bitmap
            val frameRenderer = FrameRenderer

            frameRenderer.render(
                frame,
                canvas,
                roundTransformRect, scaleRequired, settings.B0()
            )

            frameTexture.L(bitmap)
        }

        rootBlock.recycle()
    }

    private val frameLoadThread = object : ThreadUtils.g_2("FrameLoad") {

        // Synchronized on the thread object, not on FrameLayer; createFrame itself takes the
        // FrameLayer lock.
        @Synchronized
        override fun run() {
            val currentFrame = settings.y0()
            this@FrameLayer.frame = currentFrame
            createFrame(currentFrame)
            this@FrameLayer.G()
        }

    }
}

/*
 * Draws one bitmap texture as a quad on the render stage, sized and centered to the transformed
 * crop area. s() creates the lateinit helpers and uploads a blank 512x512 ARGB bitmap into the
 * texture. C() only records the viewport. N() runs per render request: it sets up scissor from the
 * transformed crop, computes the quad corners with createCenteredRect, and draws them as a
 * four-vertex strip. Both methods taking a y0_2 event ignore it. N relies on s() having run first.
 */
package app.layer

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLES20
import common.EditorUtils
import gltexture.GlBitmapTexture
import ly.img.android.opengl.canvas.c_2
import ly.img.android.opengl.canvas.f_2
import ly.img.android.opengl.canvas.l_2
import ly.img.android.pesdk.backend.layer.base.h_2
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.y0_2
import objectpool.CropRect
import objectpool.TransformMatrix
import render.RenderRequest
import ui.state.FlagSetting

class BitmapLayer(stateHandler: StateHandler) : h_2(stateHandler) {
    private lateinit var scissor: c_2
    private lateinit var layerShape: f_2
    private lateinit var programLayerDraw: FlagSetting

    private lateinit var texture: GlBitmapTexture

    /**
     * Corners in the order (0,0),(0,1),(1,0),(1,1), the order a four-vertex triangle strip needs;
     * passed as the middle array to layerShape.k.
     */
    private val unitQuad: FloatArray = floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f)
    /**
     * Scratch buffers of four x,y pairs reused by every N call, so drawing allocates no arrays.
     */
    private val layerVertices = FloatArray(8)
    private val layerTexCoords = FloatArray(8)
    private val layerRect = Rect()
    private val layerRectF = RectF()

    private val transformSettings: TransformSettings = stateHandler.getStateModel(TransformSettings::class.java) as TransformSettings

    init {
        l(false)
    }

    /**
     * Needs texture to exist, so only s() calls it after creating the texture; the pooled CropRect
     * is recycled as soon as drawInto returns.
     */
    private fun uploadPlaceholderTexture() {
        val rect = CropRect.obtain(0, 0, 512, 512)
        val with = EditorUtils.drawInto(
                Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888),
                rect,
                0f,
                0f

        )
        rect.recycle()
        texture.setBitmap(with)
    }

    override fun B(): Boolean = false

    /**
     * Only copies the viewport into both rect fields; nothing is recomputed or redrawn here.
     */
    override fun C(viewPort: Rect) {
        layerRect.set(viewPort)
        layerRectF.set(viewPort)

    }

    override fun E(motionEvent: y0_2): Boolean = false

    override fun G() {
        super.G()
    }

    protected override fun N(requestData: RenderRequest) {
        val settings = transformSettings
        val transformedCropRect = settings.e1(requestData.transformation())

        val opengl = requestData.stageRect()
        scissor.k(
                transformedCropRect,
                opengl
        ).h()

        // The crop rect from e1 and the centered rect are both pooled; they are recycled once the
        // corners are written into layerTexCoords, so neither may be used after this point.
        val transformMatrix = createCenteredRect(transformedCropRect)
        transformMatrix.writeCorners(layerTexCoords)
        transformMatrix.recycle()
        transformedCropRect.recycle()

        val map = TransformMatrix.obtain()
        requestData.transformation()
        map.mapPoints(layerTexCoords)
        map.recycle()
        // Both arrays start from the same corners and are then passed separately to l_2.J.c and
        // l_2.J.e with the stage rect, so they can differ when handed to layerShape.k.
        System.arraycopy(layerTexCoords, 0, layerVertices, 0, 8)
        l_2.J.c(layerTexCoords, requestData.stageRect())
        l_2.J.e(layerVertices, requestData.stageRect())

        layerShape.k(layerVertices, unitQuad, layerTexCoords)
        layerShape.g(programLayerDraw)
        programLayerDraw.setUniformImage(texture)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        layerShape.f()
        // Pairs with the k/h calls on scissor made before drawing.
        scissor.g()
    }

    /**
     * Fits a 512 by 512 source into contextRect's width and height with centerCrop false, then
     * moves the result onto contextRect's center; the caller must recycle the returned pooled
     * rect, as N does.
     */
    fun createCenteredRect(contextRect: RectF): CropRect {
        val sourceRect = CropRect.obtainEmpty()
        val `मीनशार` = 512.0
        val `क्षमता` = 512.0
        val centerCrop = false
        return CropRect.generateCenteredRect(
                sourceRect,
                `मीनशार`,
                `क्षमता`,
                contextRect.width(),
                contextRect.height(),
                centerCrop
        ).setCenter(
                contextRect.centerX(),
                contextRect.centerY()
        )
    }

    /**
     * Order matters: texture must be created before uploadPlaceholderTexture writes into it;
     * returns true unconditionally.
     */
    override fun s(): Boolean {
        scissor = c_2()
        layerShape = f_2(l_2.M, false)
        texture = GlBitmapTexture().apply {
            val filter = 9729
            val wrap = 33071
            setFilterAndWrap(filter, wrap)
        }


        uploadPlaceholderTexture()

        programLayerDraw = FlagSetting()

        return true
    }

    override fun y(motionEvent: y0_2) {
    }
}

/*
 * Keeps a drawable object's position, rotation, size and anchor in local terms and maps them to
 * world terms through an optional parent matrix. Setting the position or the parent matrix marks
 * the cached mapped position dirty and calls the onTransformChanged hook. getMatrix builds the
 * world transform that draw concatenates before onDraw. Many getters return one shared array or
 * matrix that is overwritten on the next call, so callers must read the values before asking
 * again.
 */
package app.canvas

import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import colors.ColorMetrics
import context.ContextHolder
import kotlin.math.abs
import ly.img.android.pesdk.utils.z0_2
import objectpool.CropRect
import objectpool.TransformMatrix
import utils.align

/**
 * Base canvas rendering object with transformation matrix support.
 *
 * Supports position, rotation and size via a local matrix and an optional parent matrix.
 * Subclasses implement onDraw() for the specific rendering.
 */
abstract class CanvasObject {

    // Transform state
    private var rotationValue = 0f
    /**
     * Set through setScale and combined with minWidth by align to give width.
     */
    private var baseWidth = 0f
    private var baseHeight = 0f
    private var minWidth = 0f
    var minHeight = 0f
    private var minWorldWidth = 0f
    private var minWorldHeight = 0f

    // Display state
    private var drawEnabled = true
    /**
     * Turned on by setFilterColor and turned off by reset. Drawing inverts colours only while it
     * is on.
     */
    private var colorFilterActive = false
    private var filterColor = 0

    // Cached matrices
    private val localMatrix: TransformMatrix = TransformMatrix.permanent()
    private val uCachedMatrix: TransformMatrix = TransformMatrix.permanent()
    /**
     * Every call to getMatrixCombined resets and refills this one matrix.
     */
    private val worldMatrix: TransformMatrix = TransformMatrix.permanent()
    private val uInverseMatrix: TransformMatrix = TransformMatrix.permanent()

    // Transformed position cache
    private var isDirty = true
    /**
     * Holds a copy of the parent matrix. The previous copy is recycled each time parentMatrix is
     * assigned.
     */
    private var parentMatrixClone: TransformMatrix? = null

    // Utility
    protected val anchorArray = floatArrayOf(0f, 0f)
    private val anchorOffset = floatArrayOf(0f, 0f)
    private val worldAnchorOffset = floatArrayOf(0f, 0f)
    /**
     * Unmapped local position; getX and getY return it mapped through the parent matrix.
     */
    protected open val position = floatArrayOf(0f, 0f)
    protected open val tmpPoint = floatArrayOf(0f, 0f)
    /**
     * Read once at construction, so ContextHolder must already supply resources when any instance
     * is created.
     */
    protected val density = ContextHolder.getResources().displayMetrics.density

    // Rendering
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    protected open val color: Int = paint.color

    companion object {
        // Inverts the RGB channels and keeps alpha
        @JvmField
        protected val INVERT_FILTER = ColorMatrixColorFilter(
            ColorMatrix(floatArrayOf(
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f
            ))
        )
    }

    // The drawing color is inverted when it is too close to the filter color
    protected open fun isColorFilterNeeded(): Boolean =
        colorFilterActive && color != 0 &&
            abs(ColorMetrics.luminance(color) - ColorMetrics.luminance(filterColor)) < 0.3

    open fun setFilterColor(color: Int) {
        // Goes through the open setter so that subclasses overriding setColorFilterActive see the
        // change.
        setColorFilterActive(true)
        filterColor = color
    }

    protected open fun setColorFilterActive(value: Boolean) {
        colorFilterActive = value
    }

    fun setDrawEnabled(enabled: Boolean) {
        drawEnabled = enabled
    }

    // Position
    open fun setX(value: Float) { position[0] = value; markDirty() }
    /**
     * Each setter marks the object dirty on its own, so setPosition triggers onTransformChanged
     * twice.
     */
    open fun setY(value: Float) { position[1] = value; markDirty() }

    /**
     * Reads the cached mapped point and recomputes it first if it is dirty.
     */
    open fun getX(): Float = ensureTransposition[0]
    open fun getY(): Float = ensureTransposition[1]

    open fun setPosition(x: Float, y: Float) { setX(x); setY(y) }

    // Rotation
    open var rotation: Float
        get() = rotationValue
        set(value) { rotationValue = value }

    open val worldRotation: Float get() = toWorldRotation(rotation)

    // Size
    protected open fun setBaseWidth(value: Float) {
        baseWidth = value
    }

    protected open fun setBaseHeight(value: Float) {
        baseHeight = value
    }

    open fun setScale(x: Float, y: Float) {
        setBaseWidth(x)
        setBaseHeight(y)
    }

    // Limits
    fun setMinWorldWidth(value: Float) {
        minWorldWidth = value
    }

    fun setMinWorldHeight(value: Float) {
        minWorldHeight = value
    }

    protected open val width: Float get() = align(baseWidth, minWidth)
    protected open val height: Float get() = align(baseHeight, minHeight)

    /**
     * The local width is scaled by the parent matrix's mapRadius, or used as is without a parent,
     * and then combined with minWorldWidth by align.
     */
    open val worldWidth: Float get() = align(toWorldDistance(width), minWorldWidth)
    open val worldHeight: Float get() = align(toWorldDistance(height), minWorldHeight)

    // Parent matrix
    open var parentMatrix: TransformMatrix? = null
        set(value) {
            field = value
            // The old copy is recycled before the new one replaces it. Assigning null leaves no
            // copy.
            parentMatrixClone?.recycle()
            parentMatrixClone = value?.copy()
            markDirty()
        }

    protected fun toWorldRotation(angle: Float): Float = parentMatrix?.mapRotation(angle) ?: angle

    protected fun toWorldDistance(distance: Float): Float = parentMatrix?.mapRadius(distance) ?: distance

    // Anchor offsets in local and world size
    protected val scaledSize: FloatArray
        get() {
            // With width 200, height 100 and anchor 0.5, this gives offsets 100 and 50. The same
            // array is returned on every call.
            anchorOffset[0] = width * anchorArray[0]
            anchorOffset[1] = height * anchorArray[1]
            return anchorOffset
        }

    protected val boundsAnchor: FloatArray
        get() {
            // The same as scaledSize but in world size; this is used by getMatrix.
            worldAnchorOffset[0] = worldWidth * anchorArray[0]
            worldAnchorOffset[1] = worldHeight * anchorArray[1]
            return worldAnchorOffset
        }

    // Position mapped through the parent matrix, recomputed only when marked dirty
    protected open val ensureTransposition: FloatArray
        get() {
            val t = tmpPoint
            // The cache is refreshed only after setX, setY or a parentMatrix assignment. Changes
            // made inside the parent matrix object itself are not seen until one of these happens.
            if (isDirty) {
                isDirty = false
                t[0] = position[0]
                t[1] = position[1]
                parentMatrix?.mapPoints(t)
            }
            return t
        }

    // Matrix methods
    protected fun getMatrixCombined(): TransformMatrix {
        val wm = worldMatrix
        wm.reset()
        // Local transform without the parent: the anchor is placed on the position, then
        // everything is rotated about the position. For position (300,400), size 200×100 and
        // anchor 0.5, the translation is (200,350).
        wm.postTranslate(position[0] - scaledSize[0], position[1] - scaledSize[1])
        wm.postRotate(rotation, position[0], position[1])
        return wm
    }

    protected fun getMatrix(): TransformMatrix {
        val m = localMatrix
        m.reset()
        // Uses the mapped position, the world anchor offsets and the world rotation, so it is the
        // transform that draw applies.
        m.postTranslate(getX() - boundsAnchor[0], getY() - boundsAnchor[1])
        m.postRotate(worldRotation, getX(), getY())
        return m
    }

    protected fun getInverseMatrix(): TransformMatrix {
        val m = uInverseMatrix
        getMatrixCombined().invert(m)
        return m
    }

    open fun getBounds(): CropRect {
        // Each call returns a new rectangle from CropRect.obtain, sized in world units and mapped
        // through the local combined matrix.
        val bounds = CropRect.obtain(0f, 0f, worldWidth, worldHeight)
        getMatrixCombined().mapRect(bounds)
        return bounds
    }

    fun obtainVectorPos(): z0_2 {
        val pos = z0_2.a0.a()
        pos.w0(getMatrix(), 1, 1)
        return pos
    }

    open fun reset() {
        // Only the colour filter is cleared; the position, size and rotation stay as they are.
        setColorFilterActive(false)
    }

    // Rendering
    abstract fun onDraw(canvas: Canvas)

    /**
     * Draw this view (Calls onDraw) with its local matrix applied
     */
    fun draw(canvas: Canvas) {
        if (drawEnabled) {
            // save and restore keep the concatenated matrix from leaking into later drawing.
            canvas.save()
            canvas.concat(getMatrix())
            // The filter is assigned on every draw, so an inversion from an earlier frame is
            // removed once it is no longer needed.
            paint.colorFilter = if (!isColorFilterNeeded()) null else INVERT_FILTER
            onDraw(canvas)
            canvas.restore()
        }
    }

    private fun markDirty() {
        // The flag is set before the hook runs, so an override that reads getX or getY gets
        // freshly mapped values.
        isDirty = true
        onTransformChanged()
    }

    open fun onTransformChanged() {}
}

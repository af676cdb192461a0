/*
 * Arranges a set of child elements as one canvas element, with its anchor centred. Drawing, reset
 * and filter colour are passed on to every child in list order. Hit tests and distance queries are
 * answered from the children. Whenever the position or scale changes, onSizeChanged receives the
 * new world width and height so that subclasses can reposition the children.
 */
package app.canvas

import android.graphics.Canvas
import kotlin.math.min
import ly.img.android.pesdk.utils.z0_2

abstract class CanvasGroup : CanvasElement() {

    val children = ArrayList<CanvasElement>()

    companion object {
        // Shared by all groups. nextId hands out 0, 1, 2 and so on, returning the value before the
        // increment.
        private var idCounter: Int = 0

        fun nextId(): Int {
            val id = idCounter
            idCounter = id + 1
            return id
        }
    }

    init {
        // An anchor of 0.5 puts the centre at the position. For a width of 200, the local anchor
        // offset is 100.
        anchorArray[0] = 0.5f
        anchorArray[1] = 0.5f
    }

    /** Called when dimensions change to reposition children. */
    protected abstract fun onSizeChanged(w: Float, h: Float)

    override fun onTransformChanged() {
        super.onTransformChanged()
        // This runs after a position or parent matrix change marks the object dirty, so the
        // children are laid out again for the current world size.
        onSizeChanged(worldWidth, worldHeight)
    }

    override fun onDraw(canvas: Canvas) {
        for (v in children) {
            v.draw(canvas)
        }
    }

    override fun reset() {
        super.reset()
        for (v in children) {
            v.reset()
        }
    }

    override fun setScale(x: Float, y: Float) {
        super.setScale(x, y)
        // super.setScale has already stored the new base size, so worldWidth and worldHeight
        // reflect it here.
        onSizeChanged(worldWidth, worldHeight)
    }

    // --- Child management ---

    fun <T> T.addTo(b: MutableCollection<T>): T {
        // Returns the receiver so that an element can be created, added and kept in one
        // expression.
        b.add(this)
        return this
    }

    fun <T> Collection<T>.addAllTo(b: MutableCollection<T>): Collection<T> {
        b.addAll(this)
        return this
    }

    // --- Hit testing ---

    override fun containsPoint(vectorPos: z0_2): Boolean {
        // The group itself has no area; a point hits it only if some child's hitTest accepts it.
        return children.any { it.hitTest(vectorPos) }
    }

    fun findNearest(vectorPos: z0_2): CanvasElement? {
        // Only the closest child is checked for containment. If it misses, the result is null even
        // when a farther child contains the point. An empty group also gives null.
        return children.minByOrNull { it.calculateDistance(vectorPos) }?.takeIf { it.containsPoint(vectorPos) }
    }

    fun findAt(x: Float, y: Float): CanvasElement? {
        val pos = obtainVectorPos()
        pos.f0(x, y)
        val result = findNearest(pos)
        // The search result is held in result before pos.b() is called, so the position object is
        // no longer needed.
        pos.b()
        return result
    }

    fun findAtScreen(screenPos: FloatArray): CanvasElement? = findAt(screenPos[0], screenPos[1])

    override fun findDistance(vectorPos: z0_2): Float {
        calculateDistance(vectorPos)
        // The nearest child's distance; when there are no children the result is Float.MAX_VALUE.
        var nearest = Float.MAX_VALUE
        for (v in children) {
            // For child distances of 5 and 3, nearest ends at 3.
            nearest = min(nearest, v.calculateDistance(vectorPos))
        }
        return nearest
    }

    override fun setFilterColor(color: Int) {
        super.setFilterColor(color)
        for (v in children) {
            v.setFilterColor(color)
        }
    }
}

/*
 * Keeps a point, a raw radius, a resolved radius and a rotation in two coordinate spaces at once:
 * a source space and a destination space, linked by a transformation matrix and its inverse. Each
 * quantity is a pair of lazily synced cells. Writing one side stores the value, marks it current
 * and marks its partner dirty, and reading a dirty side recomputes it from the partner through the
 * matrix or its inverse. updateTransformation replaces the matrix and the source context size,
 * then flags which side must be re-derived. Relative setters and ratio getters scale by that
 * context size, and instances are pooled through the companion object.
 */
package ly.img.android.pesdk.utils

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.min
import objectpool.ObjectPool
import objectpool.Poolable
import objectpool.Resettable
import objectpool.TransformMatrix

/**
 * With threadSafe true, reads, writes and transformation updates all serialize on one reentrant
 * lock. With it false no lock is taken at all, and the no-argument constructor picks that mode.
 */
open class TransformedVector @JvmOverloads constructor(
        val threadSafe: Boolean = false
) : Poolable, Resettable {

    /**
     * It is reentrant so that the full setters can hold it while calling set on the individual
     * cells, which take it again.
     */
    private val reentrantLock = ReentrantLock()
    /**
     * Source context size, used to turn relative coordinates and radii into source units. It is
     * 1.0 until updateTransformation supplies one, so relative and absolute values then coincide.
     */
    private var sourceContextWidth = 1.0
    private var sourceContextHeight = 1.0
    /**
     * Maps source to destination, and the inverse below maps back. Both are rewritten together in
     * applyTransformation.
     */
    private val transformation: TransformMatrix = TransformMatrix.permanent()
    private val inverseTransformation: TransformMatrix = TransformMatrix.permanent()
    /**
     * Link slot exposed through getNextPoolable and setNextPoolable; this class only stores and
     * returns it.
     */
    private var nextPoolable: Poolable? = null

    /**
     * Each source/destination pair invalidates its partner on set, so the side written last is the
     * one the other is recomputed from. The lambdas refer to a partner declared later, which works
     * because they run only after construction.
     */
    private val sourceRotationValue: FloatValue = SourceRotationValue { destinationRotationValue.invalidate() }
    private val destinationRotationValue: FloatValue = DestinationRotationValue { sourceRotationValue.invalidate() }

    /**
     * Raw radii form their own pair, separate from the resolved radius pair below, and each pair
     * maps through mapRadius independently.
     */
    private val sourceRadiusRawValue: FloatValue = SourceRadiusRawValue { destinationRadiusRawValue.invalidate() }
    private val destinationRadiusRawValue: FloatValue = DestinationRadiusRawValue { sourceRadiusRawValue.invalidate() }

    private val sourceRadiusValue: FloatValue = SourceRadiusValue { destinationRadiusValue.invalidate() }
    private val destinationRadiusValue: FloatValue = DestinationRadiusValue { sourceRadiusValue.invalidate() }

    /**
     * The refresh lambda overwrites the array it is given and returns that same array, so no new
     * array is allocated on refresh.
     */
    private val sourcePositionValue: ArrayValue<FloatArray> = ArrayValue(floatArrayOf(0f, 0f),
            { currentArray: FloatArray ->
                currentArray
                        .also {
                            // Copies the partner's stored array directly, not through withLock, so
                            // a partner that is itself dirty is not refreshed first.
                            destinationPositionValue.array.copyInto(currentArray)
                            inverseTransformation.mapPoints(currentArray)
                        }
            },
            { destinationPositionValue.invalidate() })

    /**
     * Mirror of the source position: it is refreshed by mapping the source point forward through
     * transformation.
     */
    private val destinationPositionValue: ArrayValue<FloatArray> = ArrayValue(floatArrayOf(0f, 0f),
            { currentArray: FloatArray ->
                currentArray
                        .also {
                            sourcePositionValue.array.copyInto(currentArray)
                            transformation.mapPoints(currentArray)
                        }
            },
            { sourcePositionValue.invalidate() })

    /**
     * These alias the same cell objects as the *Value fields, so writing through either name
     * changes the same state.
     */
    private val sourcePosition: ArrayValue<FloatArray> = sourcePositionValue
    private val destinationPosition: ArrayValue<FloatArray> = destinationPositionValue
    private val sourceRotation: FloatValue = sourceRotationValue
    private val destinationRotation: FloatValue = destinationRotationValue
    private val sourceRadiusRaw: FloatValue = sourceRadiusRawValue
    private val destinationRadiusRaw: FloatValue = destinationRadiusRawValue
    private val sourceRadius: FloatValue = sourceRadiusValue
    private val destinationRadius: FloatValue = destinationRadiusValue

    private val sourceBuffer = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private val destinationBuffer = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)


    /**
     * Reading refreshes the array from the other side first when it is dirty. The returned array
     * is the live one, not a copy.
     */
    private val destinationPositionRaw get() = destinationPosition.withLock()
    private val sourcePositionRaw get() = sourcePosition.withLock()
    /**
     * The shorter side of the source context, so relative radii scale with it; for 800 by 600 this
     * is 600.
     */
    private val minContextSize get() = min(sourceContextWidth, sourceContextHeight)

    val destinationX: Float get() = destinationPositionRaw[0]
    val destinationY: Float get() = destinationPositionRaw[1]
    /**
     * Combines raw and resolved destination radius. A non-finite one yields to the other;
     * otherwise the larger wins, e.g. raw 10 and resolved 12 give 12.
     */
    val destinationRadiusRawResolved: Float
        get() = when {
            !destinationRadiusRawFloat.isFinite() -> destinationRadiusResolved
            !destinationRadiusResolved.isFinite() -> destinationRadiusRawFloat
            else -> max(destinationRadiusRawFloat, destinationRadiusResolved)
        }
    val destinationRadiusResolved: Float get() = destinationRadius.withLock()
    val destinationRotationRaw: Float get() = destinationRotation.withLock()

    val sourceX: Float get() = sourcePositionRaw[0]
    val sourceY: Float get() = sourcePositionRaw[1]
    val sourceRadiusResolved: Float get() = sourceRadius.withLock()
    val sourceRotationRaw: Float get() = sourceRotation.withLock()
    val sourceRadiusRawFloat: Float get() = sourceRadiusRaw.withLock()
    val sourceRadiusRawResolved: Float
        get() = when {
            !sourceRadiusRawFloat.isFinite() -> sourceRadiusResolved
            !sourceRadiusResolved.isFinite() -> sourceRadiusRawFloat
            else -> max(sourceRadiusRawFloat, sourceRadiusResolved)
        }

    /**
     * Recomputes from the source rotation's stored field through mapRotation, reading the partner
     * directly rather than refreshing it.
     */
    private inner class DestinationRotationValue(onSet: () -> Unit) : FloatValue(0f, onSet) {
        override fun updateFromRaw(currentValue: Float) = transformation.mapRotation(sourceRotationValue.value)
    }

    private inner class SourceRotationValue(onSet: () -> Unit) : FloatValue(0f, onSet) {
        /**
         * Reverse direction: the source rotation is derived from the destination's stored rotation
         * through inverseTransformation.
         */
        override fun updateFromRaw(currentValue: Float) = inverseTransformation.mapRotation(destinationRotationValue.value)
    }

    val destinationRadiusRawFloat: Float get() = destinationRadiusRaw.withLock()

    private inner class DestinationRadiusRawValue(onSet: () -> Unit) : FloatValue(0f, onSet) {
        override fun updateFromRaw(currentValue: Float) = transformation.mapRadius(sourceRadiusRawValue.value)
    }

    private inner class SourceRadiusRawValue(onSet: () -> Unit) : FloatValue(0f, onSet) {
        override fun updateFromRaw(currentValue: Float) = inverseTransformation.mapRadius(destinationRadiusRawValue.value)
    }

    private inner class DestinationRadiusValue(onSet: () -> Unit) : FloatValue(0f, onSet) {
        override fun updateFromRaw(currentValue: Float) = transformation.mapRadius(sourceRadiusValue.value)
    }

    private inner class SourceRadiusValue(onSet: () -> Unit) : FloatValue(0f, onSet) {
        override fun updateFromRaw(currentValue: Float) = inverseTransformation.mapRadius(destinationRadiusValue.value)
    }

    /**
     * Divides by the shorter context side, e.g. a resolved radius of 60 in 800 by 600 gives 0.1.
     */
    val sourceRadiusRatio get() = sourceRadiusResolved / minContextSize
    /**
     * Reverses the scaling in setSourceRelativeFull: x 400 in a width of 800 gives 0.5.
     */
    val sourceXRatio get() = sourcePositionRaw[0] / sourceContextWidth
    val sourceYRatio get() = sourcePositionRaw[1] / sourceContextHeight
    val sourceRadiusRawRatio get() = sourceRadiusRawResolved / minContextSize
    /**
     * Uses the destination raw radius but divides by the source context's shorter side.
     */
    val destinationRadiusRawRatio get() = destinationRadiusRawFloat / minContextSize


    /**
     * Returns this instance to the companion pool.
     */
    override fun recycle() {
        Companion.release(this)
    }

    /**
     * Arguments left at NaN leave that part unchanged. radiusRaw is passed with a NaN resolved
     * radius, so it goes through the ratio-keeping path of setDestinationRadiusScaled.
     */
    open fun setDestination(
            x: Float = Float.NaN,
            y: Float = Float.NaN,
            radiusRaw: Float = Float.NaN,
            rotation: Float = Float.NaN
    ) {
        setDestinationFull(x, y, radiusRaw, Float.NaN, rotation)
    }

    /**
     * Sets only the resolved radius and invalidates the source resolved radius; the raw radius is
     * untouched.
     */
    fun setDestinationRadius(radius: Float): Unit = destinationRadius.set(radius)

    /**
     * Writes the point straight into the destination array. Clearing dirty marks these coordinates
     * as current, and changed() then invalidates the source position so it is re-derived through
     * the inverse on the next read.
     */
    open fun setDestinationPosition(x: Float, y: Float) {
        if (threadSafe) {
            reentrantLock.withLock {
                destinationPositionValue.array[0] = x
                destinationPositionValue.array[1] = y
                destinationPositionValue.let {
                    it.dirty = false
                    it.changed()
                }
            }
        } else {
            destinationPositionValue.array[0] = x
            destinationPositionValue.array[1] = y
            destinationPositionValue.let {
                it.dirty = false
                it.changed()
            }
        }
    }

    open fun moveDestination(dx: Float, dy: Float) {
        if (threadSafe) {
            reentrantLock.withLock {
                // Reading destinationX and destinationY first refreshes the destination from the
                // source if needed, so the offset applies to the current point; e.g. (10, 20)
                // moved by (5, -3) becomes (15, 17).
                val x = destinationX
                val y = destinationY
                destinationPositionValue.array[0] = x + dx
                destinationPositionValue.array[1] = y + dy
                destinationPositionValue.let {
                    it.dirty = false
                    it.changed()
                }
            }
        } else {
            val x = destinationX
            val y = destinationY
            destinationPositionValue.array[0] = x + dx
            destinationPositionValue.array[1] = y + dy
            destinationPositionValue.let {
                it.dirty = false
                it.changed()
            }
        }
    }

    fun setDestinationRadiusRaw(newRad: Float) {
        destinationRadiusRaw.set(newRad)
    }

    /**
     * Sets the larger of the raw and resolved destination radii to newRad and scales the other so
     * their current ratio is kept.
     */
    fun setDestinationRadiusScaled(newRad: Float) {
        // Ratio of raw to resolved radius. It falls back to 1 when the division gives NaN or
        // infinity, e.g. when the resolved radius is 0.
        val scale = (destinationRadiusRawFloat / destinationRadiusResolved)
            .takeUnless { it.isNaN() || it.isInfinite() }
            ?: 1f

        // Example: raw 20 and resolved 10 give scale 2, so newRad 30 yields raw 30 and resolved
        // 15. With both at 0 the scale is 1 and both become newRad.
        if (destinationRadiusRawFloat >= destinationRadiusResolved) {
            setDestinationRadiusRaw(newRad)
            setDestinationRadius(newRad / scale)
        } else {
            // Example: raw 5 and resolved 10 give scale 0.5, so newRad 30 yields raw 15 and
            // resolved 30.
            setDestinationRadiusRaw(newRad * scale)
            setDestinationRadius(newRad)
        }
    }


    /**
     * Non-finite arguments mean leave unchanged. For the radii, only raw finite scales by raw and
     * only resolved finite scales by resolved. Both finite sets each radius separately, and
     * neither leaves both alone. Coordinates are written one at a time, so passing only x keeps
     * the stored y.
     */
    open fun setDestinationFull(
            x: Float,
            y: Float,
            radiusRaw: Float,
            radiusResolved: Float,
            rotation: Float
    ) {

        // Both branches do the same work. The locked one holds the lock across every step, so
        // other locked readers and writers wait until all of it is applied.
        if (threadSafe) {
            reentrantLock.withLock {
                // Given this first test, the xor below matches only when radiusRaw is non-finite
                // and radiusResolved is finite. That is the same condition the unlocked branch
                // spells out.
                if (radiusRaw.isFinite() && !radiusResolved.isFinite()) {
                    setDestinationRadiusScaled(radiusRaw)
                } else if (radiusRaw.isFinite() xor radiusResolved.isFinite()) {
                    setDestinationRadiusScaled(radiusResolved)
                } else if (radiusRaw.isFinite() && radiusResolved.isFinite()) {
                    setDestinationRadiusRaw(radiusRaw)
                    setDestinationRadius(radiusResolved)
                }

                if (rotation.isFinite()) {
                    setDestinationRotation(rotation)
                }

                // changed keeps the position from being marked current, and the source from being
                // invalidated, when neither coordinate was given.
                var changed = false
                if (x.isFinite()) {
                    changed = true
                    destinationPositionValue.array[0] = x
                }
                if (y.isFinite()) {
                    changed = true
                    destinationPositionValue.array[1] = y
                }

                if (changed) {
                    destinationPositionValue.let {
                        it.dirty = false
                        it.changed()
                    }
                }
            }
        } else {
            if (radiusRaw.isFinite() && !radiusResolved.isFinite()) {
                setDestinationRadiusScaled(radiusRaw)
            } else if (!radiusRaw.isFinite() && radiusResolved.isFinite()) {
                setDestinationRadiusScaled(radiusResolved)
            } else if (radiusRaw.isFinite() && radiusResolved.isFinite()) {
                setDestinationRadiusRaw(radiusRaw)
                setDestinationRadius(radiusResolved)
            }

            if (rotation.isFinite()) {
                setDestinationRotation(rotation)
            }

            var changed = false
            if (x.isFinite()) {
                changed = true
                destinationPositionValue.array[0] = x
            }
            if (y.isFinite()) {
                changed = true
                destinationPositionValue.array[1] = y
            }

            if (changed) {
                destinationPositionValue.let {
                    it.dirty = false
                    it.changed()
                }
            }
        }
    }

    fun setDestinationRotation(rotation: Float) = destinationRotation.set(rotation)


    fun setSourceRadius(radius: Float) = sourceRadius.set(radius)

    /**
     * Converts a fraction of the shorter context side to source units, e.g. 0.1 in 800 by 600
     * gives 60, then keeps the raw-to-resolved ratio.
     */
    fun setSourceRadiusRelative(radius: Double) {
        val r = (radius * minContextSize).toFloat()
        setSourceRadiusScaled(r)
    }

    /**
     * The defaults read the current source values, refreshing them from the destination if dirty,
     * so omitted arguments keep the present point and rotation. The radius is not touched.
     */
    open fun setSource(
            x: Float = sourceX,
            y: Float = sourceY,
            rotation: Float = sourceRotationRaw
    ) {
        setSourceFull(x, y, Float.NaN, Float.NaN, rotation)
    }

    /**
     * The radius goes to the raw side with a NaN resolved radius, so it is applied through
     * setSourceRadiusScaled.
     */
    open fun setSourceRelative(
            x: Double,
            y: Double,
            radius: Double,
            rotation: Float
    ) {
        setSourceRelativeFull(x, y, radius, Double.NaN, rotation)
    }

    /**
     * Takes fractions of the source context: coordinates scale by width and height, and radii by
     * the shorter side. For example, x 0.5 and y 0.25 in 800 by 600 give (400, 150). Non-finite
     * arguments leave their part unchanged.
     */
    open fun setSourceRelativeFull(
            x: Double,
            y: Double,
            radiusRaw: Double,
            radiusResolved: Double,
            rotation: Float
    ) {

        if (threadSafe) {
            reentrantLock.withLock {
                if (radiusRaw.isFinite() && !radiusResolved.isFinite()) {
                    setSourceRadiusScaled((radiusRaw * minContextSize).toFloat())
                } else if (radiusRaw.isFinite() xor radiusResolved.isFinite()) {
                    setSourceRadiusScaled((radiusResolved * minContextSize).toFloat())
                } else if (radiusRaw.isFinite() && radiusResolved.isFinite()) {
                    setSourceRadiusRaw((radiusRaw * minContextSize).toFloat())
                    setSourceRadius((radiusResolved * minContextSize).toFloat())
                }

                if (rotation.isFinite()) {
                    setSourceRotation(rotation)
                }

                // Each coordinate is committed, and the destination invalidated, on its own, so
                // giving only y keeps the stored x.
                if (x.isFinite()) {
                    sourcePositionValue.array[0] = (x * sourceContextWidth).toFloat()
                    sourcePositionValue.let {
                        it.dirty = false
                        it.changed()
                    }
                }

                if (y.isFinite()) {
                    sourcePositionValue.array[1] = (y * sourceContextHeight).toFloat()
                    sourcePositionValue.let {
                        it.dirty = false
                        it.changed()
                    }
                }
            }
        } else {
            if (radiusRaw.isFinite() && !radiusResolved.isFinite()) {
                setSourceRadiusScaled((radiusRaw * minContextSize).toFloat())
            } else if (radiusRaw.isFinite() xor radiusResolved.isFinite()) {
                setSourceRadiusScaled((radiusResolved * minContextSize).toFloat())
            } else if (radiusRaw.isFinite() && radiusResolved.isFinite()) {
                setSourceRadiusRaw((radiusRaw * minContextSize).toFloat())
                setSourceRadius((radiusResolved * minContextSize).toFloat())
            }

            if (rotation.isFinite()) {
                setSourceRotation(rotation)
            }

            if (x.isFinite()) {
                sourcePositionValue.array[0] = (x * sourceContextWidth).toFloat()
                sourcePositionValue.let {
                    it.dirty = false
                    it.changed()
                }
            }

            if (y.isFinite()) {
                sourcePositionValue.array[1] = (y * sourceContextHeight).toFloat()
                sourcePositionValue.let {
                    it.dirty = false
                    it.changed()
                }
            }
        }
    }

    /**
     * Radii follow the same finite-value cases as setSourceRelativeFull. Rotation and both
     * coordinates, however, are written without a finiteness check, so NaN arguments are stored as
     * given.
     */
    open fun setSourceFull(
            x: Float,
            y: Float,
            radiusRaw: Float,
            radiusResolved: Float,
            rotation: Float
    ) {

        if (threadSafe) {
            reentrantLock.withLock {
                if (radiusRaw.isFinite() && !radiusResolved.isFinite()) {
                    setSourceRadiusScaled(radiusRaw)
                } else if (radiusRaw.isFinite() xor radiusResolved.isFinite()) {
                    setSourceRadiusScaled(radiusResolved)
                } else if (radiusRaw.isFinite() && radiusResolved.isFinite()) {
                    setSourceRadiusRaw(radiusRaw)
                    setSourceRadius(radiusResolved)
                }

                setSourceRotation(rotation)
                sourcePositionValue.array[0] = x
                sourcePositionValue.array[1] = y

                sourcePositionValue.let {
                    it.dirty = false
                    it.changed()
                }
            }
        } else {
            if (radiusRaw.isFinite() && !radiusResolved.isFinite()) {
                setSourceRadiusScaled(radiusRaw)
            } else if (radiusRaw.isFinite() xor radiusResolved.isFinite()) {
                setSourceRadiusScaled(radiusResolved)
            } else if (radiusRaw.isFinite() && radiusResolved.isFinite()) {
                setSourceRadiusRaw(radiusRaw)
                setSourceRadius(radiusResolved)
            }

            setSourceRotation(rotation)
            sourcePositionValue.array[0] = x
            sourcePositionValue.array[1] = y

            sourcePositionValue.let {
                it.dirty = false
                it.changed()
            }
        }
    }


    /**
     * Same ratio-keeping rule as setDestinationRadiusScaled, applied to the source radii.
     */
    fun setSourceRadiusScaled(radius: Float) {
        val scale = (sourceRadiusRawFloat / sourceRadiusResolved)
            .takeUnless { it.isNaN() || it.isInfinite() }
            ?: 1f

        if (sourceRadiusRawFloat >= sourceRadiusResolved) {
            setSourceRadiusRaw(radius)
            setSourceRadius(radius / scale)
        } else {
            setSourceRadiusRaw(radius * scale)
            setSourceRadius(radius)
        }
    }

    fun setSourceRotation(rotation: Float) = sourceRotation.set(rotation)
    fun setSourceRadiusRaw(radius: Float) = sourceRadiusRaw.set(radius)

    /**
     * Resets both matrices and the context size, then marks all eight cells dirty without clearing
     * their stored values. A later read therefore recomputes each cell from its partner's stored
     * field.
     */
    override fun reset() {
        inverseTransformation.reset()
        transformation.reset()
        sourceContextWidth = 1.0
        sourceContextHeight = 1.0

        sourceRadiusRawValue.invalidate()
        sourceRadiusValue.invalidate()
        sourcePositionValue.invalidate()
        sourceRotationValue.invalidate()

        destinationRadiusRawValue.invalidate()
        destinationRadiusValue.invalidate()
        destinationPositionValue.invalidate()
        destinationRotationValue.invalidate()
    }

    /**
     * Reading the getters here may refresh dirty cells, so printing can change cached state.
     */
    override fun toString(): String {
        return "TransformedVector(sourceContextWidth=$sourceContextWidth, " +
                "sourceContextHeight=$sourceContextHeight, " +
                "transformation=$transformation, " +
                "sourceRotationRaw=$sourceRotationRaw, " +
                "destinationRotationRaw=$destinationRotationRaw, " +
                "sourceRadiusRaw=$sourceRadiusRawResolved, " +
                "destinationRadiusRaw=$destinationRadiusRawResolved, " +
                "sourcePositionRaw=${sourcePositionRaw.contentToString()}, " +
                "destinationPositionRaw=${destinationPositionRaw.contentToString()})"
    }

    /**
     * With the defaults the matrix is reset and the context becomes 1 by 1.
     */
    open fun updateTransformation(
            newTransformation: TransformMatrix? = null,
            width: Double = 1.0,
            height: Double = 1.0
    ) {
        if (threadSafe) {
            reentrantLock.withLock {
                applyTransformation(newTransformation, width, height)
            }
        } else {
            applyTransformation(newTransformation, width, height)
        }
    }

    /**
     * Runs under the lock when threadSafe. If a source cell is dirty, its destination held the
     * last written value, so that value is kept and the source is later re-derived through the new
     * inverse. If both are dirty, as after reset, the destination's stored value becomes current.
     */
    private fun applyTransformation(newTransformation: TransformMatrix?, width: Double, height: Double) {
        sourceContextWidth = width
        sourceContextHeight = height
        if (newTransformation == null) {
            transformation.reset()
        } else {
            transformation.set(newTransformation)
        }
        // inverseTransformation is recomputed only after transformation has changed, so the
        // reverse mappings use the new matrix.
        this.transformation.invert(inverseTransformation)

        // A destination value is recalculated only while its source value is up to date.
        destinationRadiusRawValue.dirty = !sourceRadiusRawValue.dirty
        destinationRadiusValue.dirty = !sourceRadiusValue.dirty
        destinationPositionValue.dirty = !sourcePositionValue.dirty
        destinationRotationValue.dirty = !sourceRotationValue.dirty
    }

    /**
     * The Int and Float variants only widen width and height to Double.
     */
    open fun updateTransformationInt(
            newTransformation: TransformMatrix?,
            width: Int,
            height: Int
    ) = updateTransformation(newTransformation, width.toDouble(), height.toDouble())

    open fun updateTransformationFloat(
            newTransformation: TransformMatrix?,
            width: Float,
            height: Float
    ) = updateTransformation(newTransformation, width.toDouble(), height.toDouble())

    /**
     * One lazily synced scalar cell. dirty starts true, so the first read derives the value from
     * the partner cell.
     */
    protected abstract inner class FloatValue(var value: Float, val onSet: () -> Unit) {
        var dirty = true
        abstract fun updateFromRaw(currentValue: Float): Float

        @Suppress("NOTHING_TO_INLINE")
        inline fun invalidate() {
            dirty = true
        }

        // Stores the value as current, then onSet marks the partner cell dirty.
        fun set(value: Float) {
            if (threadSafe) {
                reentrantLock.withLock {
                    this.value = value
                    dirty = false
                    onSet()
                }
            } else {
                this.value = value
                dirty = false
                onSet()
            }
        }

        // Returns the cached value, recomputing it first only when dirty. When threadSafe, the
        // dirty check and refresh happen under the lock, and the value is read after the lock is
        // released.
        fun withLock(): Float {
            if (threadSafe) {
                reentrantLock.withLock {
                    if (dirty) {
                        onLock()
                    }
                }
            } else if (dirty) {
                onLock()
            }
            return value
        }

        // dirty is cleared before updateFromRaw runs, and the cell's old value is passed in as the
        // argument.
        private fun onLock() {
            dirty = false
            value = updateFromRaw(value)
        }
    }

    /**
     * Array version of FloatValue. Writers edit array in place and then call changed(), which only
     * runs onSet, so they must clear dirty themselves, as the setters above do.
     */
    protected inner class ArrayValue<T>(var array: T, val updateFromRaw: (currentArray: T) -> T, val onSet: () -> Unit) {
        var dirty = true

        @Suppress("NOTHING_TO_INLINE")
        inline fun invalidate() {
            dirty = true
        }

        @Suppress("NOTHING_TO_INLINE")
        inline fun changed() {
            onSet()
        }

        fun withLock(): T {
            if (threadSafe) {
                reentrantLock.withLock {
                    if (dirty) {
                        onLock()
                    }
                }
            } else if (dirty) {
                onLock()
            }
            return array
        }

        private fun onLock() {
            dirty = false
            // The refresh lambdas return the array they were given, so the reference stays the
            // same.
            array = updateFromRaw(array)
        }
    }

    override fun getNextPoolable() = nextPoolable
    override fun setNextPoolable(poolable: Poolable?) {
        nextPoolable = poolable
    }

    /**
     * Uses Poolable's own default onRecycled.
     */
    override fun onRecycled() = super<Poolable>.onRecycled()

    /**
     * Hands the instance to the pool's onRelease when the garbage collector finalizes it.
     */
    protected fun finalize() {
        Companion.onRelease(this)
    }

    /**
     * The companion is the pool itself, and its factory builds instances with threadSafe false.
     */
    companion object : ObjectPool<TransformedVector>(1000, { TransformedVector() }) {
        // @JvmStatic lets Java code call TransformedVector.acquire() directly.
        @JvmStatic
        override fun acquire(): TransformedVector = super.acquire()
    }
}

/*
 * Stand-ins for the img.ly SDK's helpers of its brush painting model (not in the first commit,
 * imported through placeholder names): the growable list of a stroke's points, the locked list of
 * strokes, the set of listeners, the observer a painting tells of changes, the undo snapshot
 * contract, the error report and the parcel creator of the painting and its strokes. Drawing the
 * strokes is the SDK's renderer's, which is not here.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.ReentrantLock
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.brush.models.Painting

/** A growable list of floats: [values] holds [size] used entries (x, y pairs of a stroke). */
class FloatList @JvmOverloads constructor(capacity: Int = 16) {
    @JvmField
    var values = FloatArray(capacity)

    @JvmField
    var size = 0

    /** Makes room for at least [capacity] entries, keeping the used ones. */
    fun ensureCapacity(capacity: Int) {
        if (values.size < capacity) values = values.copyOf(maxOf(capacity, values.size * 2))
    }

    override fun equals(other: Any?): Boolean =
        other is FloatList && size == other.size && (0 until size).all { values[it] == other.values[it] }

    override fun hashCode(): Int = (0 until size).fold(1) { h, i -> 31 * h + values[i].hashCode() }
}

/** The listeners of a painting or of one stroke; safe to change while it is walked. */
class ListenerSet : CopyOnWriteArraySet<Any>()

/** The strokes of a painting, locked while one thread changes or copies them. */
class ChunkList() : ArrayList<PaintChunk>() {
    private val lock = ReentrantLock(true)

    /** A copy of [other]'s strokes (an undo snapshot). */
    constructor(other: ChunkList) : this() {
        other.lock()
        try {
            addAll(other)
        } finally {
            other.unlock()
        }
    }

    fun lock() = lock.lock()

    fun unlock() = lock.unlock()
}

/** What a painting tells of its changes (the painting layer redraws). */
abstract class PaintingObserver {
    /** Set when the whole painting must be drawn again, not only the newest points. */
    @JvmField
    var needsRedraw = false

    abstract fun invalidate()

    /** The painting was put back to an undo snapshot. */
    open fun onPaintingRestored(painting: Painting) {
        needsRedraw = true
        invalidate()
    }
}

/** A model whose state the undo history keeps as a snapshot (memento). */
interface MementoOriginator {
    fun createMemento(): Any

    fun restoreMemento(memento: Any)
}

/** Reports a misuse of the SDK's models to the log. */
object ErrorReporter {
    @JvmStatic
    fun report(message: String) {
        Log.e("IMGLY", message)
    }
}

/** A path of the SDK that its models never take (a stroke's own observers). */
object NotImplemented {
    @JvmStatic
    fun fail(): Nothing = throw UnsupportedOperationException("Not implemented")
}

/** Creator of the painting (type 11) and its strokes (type 10). */
class PaintingParcelCreator<T>(private val type: Byte) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type.toInt()) {
        10 -> PaintChunk(source)
        // A painting is written as the list of its strokes.
        11 -> Painting().also { source.readList(it.chunks, PaintChunk::class.java.classLoader) }
        else -> throw IllegalArgumentException("Painting type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/*
 * Models padding-like spacing as per-edge values, horizontal and vertical pairs, or boolean flags,
 * all behind one grow operation.
 */
package app.layout

interface Spacing {
    fun grow(v: Int): Spacing

    data class Edges(
        val left: Int, val top: Int, val right: Int, val bottom: Int
    ) : Spacing {
        override fun grow(v: Int): Spacing {
            // grow(2) on Edges(1, 0, 1, 0) gives (3, 2, 3, 2); a negative v shrinks every edge.
            return copy(left + v, top + v, right + v, bottom + v)
        }

        companion object {
            val Empty = Edges(0, 0, 0, 0)
        }
    }

    data class Sides(val horizontal: Int, val vertical: Int) : Spacing {
        override fun grow(v: Int): Spacing {
            return copy(this.horizontal + v, this.vertical + v)
        }
    }

    data class BooleanSides(val horizontal: Boolean, val vertical: Boolean) : Spacing {
        /**
         * Flags carry no size, so growing returns this same instance.
         */
        override fun grow(v: Int): Spacing = this
    }
}

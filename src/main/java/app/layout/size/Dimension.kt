package app.layout.size

sealed class Dimension {

    /** Indicates an unresolved dimension. For example, if a view has WRAP_CONTENT as its layout width or height. */
    object Undefined : Dimension() {
        override fun toString(): String {
            return "Dimension.Undefined"
        }
    }

    /**
     * A dimension with a fixed number of pixels.
     *
     * @param px the number of pixels.
     */
    class Px(val px: Int) : Dimension() {

        /**
         * Pixel sizes are always positive, so zero or negative input throws; an unresolved size is
         * Undefined, never a Px.
         */
        init {
            require(px > 0) { "px must be > 0." }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Px && px == other.px
        }

        /**
         * Equal pixel counts hash alike, which keeps hashing consistent with equals.
         */
        override fun hashCode() = px

        override fun toString() = px.toString()
    }
}

package app.layout.size

/** Convenience method for constructing a pixel size. */
fun ofPixels(width: Int, height: Int) = Size2(px(width), px(height))

/** Convenience method for checking if a dimension is undefined. */
val Size2.isUndefined: Boolean
    get() = this == Size2.UNDEFINED

/** A pixel dimension of [px] pixels. */
fun px(px: Int): Dimension = Dimension.Px(px)

package ly.img.engine

/**
 * Options for splitting a block.
 */
data class SplitOptions(
    val attachToParent: Boolean = true,

    val createParentTrackIfNeeded: Boolean = false,

    val selectNewBlock: Boolean = true,
)

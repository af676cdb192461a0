/*
 * Pairs a block id with the type of event it raised.
 */
package ly.img.engine


data class DesignBlockEvent(
        val block: Int,
        val type: DesignBlockEventType,
) {
    /**
     * Looks up the type by ordinal; an out-of-range ordinal throws.
     */
    constructor(block: Int, typeOrdinal: Int) : this(block, DesignBlockEventType.values()[typeOrdinal])
}

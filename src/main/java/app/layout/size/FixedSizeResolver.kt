package app.layout.size

/**
 * [SizeResolver] implementation that always returns a fixed [size].
 */
class FixedSizeResolver(private val size: Size2) : SizeResolver {

    override suspend fun size() = size

    /**
     * Resolvers holding equal sizes compare equal, so they can be compared by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeResolver && size == other.size
    }

    override fun hashCode() = size.hashCode()
}

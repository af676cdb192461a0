package app.layout.size

/** A class that can resolve a size. */
interface SizeResolver {

    /** Resolves the size. */
    suspend fun size(): Size2
}

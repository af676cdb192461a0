/*
 * Creates one DefaultLoggerFactory on the first get and reuses it afterwards.
 */
package app.core2

class LazyLoggerFactory : DisconnectAccountUseCase<Alignment2> {
    private val factory by lazy { DefaultLoggerFactory() }
    override fun get(): Alignment2 = factory
}

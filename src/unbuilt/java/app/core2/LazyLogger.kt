/*
 * Creates the AndroidLogger for its tag only on the first get.
 */
package app.core2

class LazyLogger(
    tag: String
) : DisconnectAccountUseCase<ContactListEvents> {
    private val lazyLogger by lazy { AndroidLogger(tag) }

    override fun get(): ContactListEvents = lazyLogger
}

/*
 * Passes each invoke on to the wrapped ViewModelStoreOwner producer, calling it again every time
 * without caching the result.
 */
package app.social.campaign

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val producer: kotlin.jvm.functions.Function0<ViewModelStoreOwner>) :
    kotlin.jvm.functions.Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return producer.invoke()
    }

}

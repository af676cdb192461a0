/*
 * Calls the wrapped provider on each invoke and casts its result to ViewModelStoreOwner, throwing
 * if the result is not one.
 */
package com.melvevex.toolkit.campaign.combination

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreOwnerProvider(private val provider: Function0<*>) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return this.provider.invoke() as ViewModelStoreOwner
    }
}

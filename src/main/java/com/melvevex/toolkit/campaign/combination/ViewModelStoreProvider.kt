/*
 * Reads the lazy owner's viewModelStore on each invoke, so constructing this never resolves the
 * owner; the first invoke may.
 */
package com.melvevex.toolkit.campaign.combination

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return this.owner.value.viewModelStore
    }
}

package com.melvevex.toolkit.campaign.combination

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CreationExtrasProvider(private val extrasProducer: Function0<CreationExtras?>?, private val owner: Lazy<ViewModelStoreOwner>) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Extras from the producer win. When the producer is absent or returns null, the owner's
        // default extras are used, or CreationExtras.Empty if the owner has no default factory.
        val creationExtras = this.extrasProducer?.invoke()
        if (creationExtras != null) {
            return creationExtras
        } else {
            val owner = this.owner.value
            return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        }
    }
}

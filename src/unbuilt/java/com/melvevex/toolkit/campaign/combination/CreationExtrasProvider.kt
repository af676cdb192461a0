package com.melvevex.toolkit.campaign.combination

import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CreationExtrasProvider(private val extrasProducer: Function0<s8.a_2?>?, private val owner: Lazy<ViewModelStoreOwner>) : Lambda<s8.a_2>(0), Function0<s8.a_2> {
    override fun invoke(): s8.a_2 {
        // Extras from the producer win. When the producer is absent or returns null, the owner's
        // default extras are used, or s8.a_2.b_2.c if the owner has no default factory.
        val creationExtras = this.extrasProducer?.invoke()
        if (creationExtras != null) {
            return creationExtras
        } else {
            val owner = FragmentViewModelLazyKt.a(this.owner)
            return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else s8.a_2.b_2.c
        }
    }
}

package com.melvevex.toolkit.campaign.combination

import com.google.android.material.textfield.TextInputLayout

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to TextInputLayout.setCounterEnabled. Invoking it with anything but a Boolean,
 * null included, throws ClassCastException.
 */
internal class CounterEnabledFunction(receiver: Any) : FunctionReferenceImpl(1, receiver, TextInputLayout::class.java, "setCounterEnabled", "setCounterEnabled(Z)V", 0), Function1<Any?, Unit> {
    fun applyCounterEnabled(enabled: Boolean) {
        (this.receiver as TextInputLayout).setCounterEnabled(enabled)
    }

    override fun invoke(p1: Any?) {
        this.applyCounterEnabled((p1 as Boolean))
    }
}

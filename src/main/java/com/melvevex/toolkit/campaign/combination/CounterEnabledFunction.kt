/*
 * Adapts TextInputLayout.setCounterEnabled to a one-argument function; receiver and argument are
 * cast only inside invoke, so a wrong type fails at call time, not construction.
 */
package com.melvevex.toolkit.campaign.combination

import com.google.android.material.textfield.TextInputLayout

import kotlin.jvm.functions.Function1

internal class CounterEnabledFunction(private val receiver: Any) : Function1<Any?, Unit> {
    fun applyCounterEnabled(enabled: Boolean) {
        (this.receiver as TextInputLayout).setCounterEnabled(enabled)
    }

    override fun invoke(p1: Any?) {
        this.applyCounterEnabled((p1 as Boolean))
    }
}

/*
 * Adapts TextInputLayout.setCounterMaxLength to a one-argument function; invoke accepts any Number
 * and truncates it with toInt, so 12.9 becomes 12.
 */
package com.melvevex.toolkit.campaign.combination

import com.google.android.material.textfield.TextInputLayout

import kotlin.jvm.functions.Function1

internal class CounterMaxLengthFunction(private val receiver: Any) : Function1<Any?, Unit> {
    fun applyCounterMaxLength(maxLength: Int) {
        (this.receiver as TextInputLayout).setCounterMaxLength(maxLength)
    }

    override fun invoke(p1: Any?) {
        this.applyCounterMaxLength((p1 as Number).toInt())
    }
}

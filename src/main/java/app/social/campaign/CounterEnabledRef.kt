/*
 * Exposes a TextInputLayout's counter-enabled setter as a Boolean-to-Unit function, so invoke
 * passes its argument straight to applyCounterEnabled.
 */
package app.social.campaign

import com.google.android.material.textfield.TextInputLayout

internal class CounterEnabledRef(private val textInputLayout: TextInputLayout) :
    kotlin.jvm.functions.Function1<Boolean, Unit> {
    fun applyCounterEnabled(enabled: Boolean) {
        textInputLayout.isCounterEnabled = enabled
    }

    override fun invoke(p1: Boolean) {
        applyCounterEnabled(p1)
    }

}

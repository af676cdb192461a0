/*
 * Exposes a TextInputLayout's counter maximum length setter as an Int-to-Unit function, so invoke
 * passes its argument straight to applyCounterMaxLength.
 */
package app.social.campaign

import com.google.android.material.textfield.TextInputLayout

internal class CounterMaxLengthRef(private val textInputLayout: TextInputLayout) :
    kotlin.jvm.functions.Function1<Int, Unit> {
    fun applyCounterMaxLength(maxLength: Int) {
        textInputLayout.counterMaxLength = maxLength
    }

    override fun invoke(p1: Int) {
        applyCounterMaxLength(p1)
    }

}

/*
 * Wraps a plain function as a LiveData-style Observer whose equality and hash come from that
 * function, so two wrappers around the same function instance compare equal.
 */
package apptentive.com.android.feedback.survey.viewmodel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class SurveyViewModelObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter qualifies, and only the delegates are
        // compared.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: T) = function(value)
}

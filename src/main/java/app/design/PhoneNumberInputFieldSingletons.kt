/*
 * Holds an empty column-scoped composable lambda, which emits nothing when invoked.
 */
package app.design

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

object PhoneNumberInputFieldSingletons {
    val phoneNumberLambda: @Composable ColumnScope.() -> Unit = {

    }
}

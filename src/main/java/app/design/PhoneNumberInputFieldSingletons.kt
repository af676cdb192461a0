package app.design

import androidx.compose.runtime.Composable
import y1.ColumnScope

object PhoneNumberInputFieldSingletons {
    /**
     * Empty content; invoking it adds nothing to the column.
     */
    val phoneNumberLambda: @Composable ColumnScope.() -> Unit = {

    }
}

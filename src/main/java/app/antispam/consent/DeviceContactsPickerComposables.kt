/*
 * Supplies the body of the contact picker's modal bottom sheet as a ready-made composable lambda
 * that wraps the importing-contact details in a padded column.
 */
package app.antispam.consent

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object DeviceContactsPickerComposables {

    /**
     * Held as a value so it can be handed directly to a sheet slot that expects a ColumnScope
     * content lambda.
     */
    val modalBottomSheetContent: @Composable ColumnScope.() -> Unit = { ModalBottomSheetContent() }

    @Composable
    private fun ColumnScope.ModalBottomSheetContent() {
        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                top = 0.dp,
                bottom = 16.dp,
            ),
        ) {
            ImportingContactDetails()
        }
    }
}

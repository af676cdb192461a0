/*
 * Holds a ColumnScope composable lambda that a host can pass as column content; the lambda calls a
 * private content function in this object.
 */
package app.contactlists

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

internal object ContactDetailsComposables {
    val contactDetailsLambda: @Composable (ColumnScope.() -> Unit) = { ContactDetailsContent() }

    @Composable
    private fun ColumnScope.ContactDetailsContent() {
    }
}

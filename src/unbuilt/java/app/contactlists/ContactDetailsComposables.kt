package app.contactlists

import androidx.compose.runtime.Composable
import y1.k0_2

internal object ContactDetailsComposables {
    /**
     * Stored once on the object, so every caller passes the same lambda instance.
     */
    val contactDetailsLambda: @Composable (k0_2.() -> Unit) = { ContactDetailsContent() }

    @Composable
    private fun k0_2.ContactDetailsContent() {
    }
}

package app.contacts.list

import a2.g_2
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import app.contacts.StringIds
import d3.l
import f4.c_2
import f4.n_2
import y1.b4_2
import y1.h
import y1.k0_2
import y1.l_2

/** Composable lambdas used by the contact list. */
object ContactListComposables {
    /**
     * Draws nothing, so the empty state adds no visible content.
     */
    val emptyContent: @Composable k0_2.() -> Unit = { emptyComposable() }

    val itemContent: @Composable g_2.() -> Unit = { itemComposable() }

    /**
     * The label comes from StringIds.textButtonLabel.
     */
    val textButtonContent: @Composable b4_2.() -> Unit = { textButtonComposable() }

    @Composable
    private fun textButtonComposable() {
        l(text = k5.b(StringIds.textButtonLabel))
    }

    @Composable
    private fun g_2.itemComposable() {
        // The row holds a single child from d3.e(), and no item data is read.
        Row(
            modifier = n_2.h(),
            horizontalArrangement = l_2.e(),
            verticalAlignment = c_2.l()
        ) {
            d3.e()
        }
    }

    @Composable
    private fun k0_2.emptyComposable() {
    }
}

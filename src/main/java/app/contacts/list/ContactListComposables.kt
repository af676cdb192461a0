/*
 * Keeps composable lambdas in vals, so each access returns the same lambda instance. Each lambda
 * only forwards to a private composable that draws the content: a text label, a centered progress
 * row, or nothing.
 */
package app.contacts.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.contacts.StringIds

/** Composable lambdas used by the contact list. */
object ContactListComposables {
    val emptyContent: @Composable ColumnScope.() -> Unit = { emptyComposable() }

    val itemContent: @Composable LazyItemScope.() -> Unit = { itemComposable() }

    val textButtonContent: @Composable RowScope.() -> Unit = { textButtonComposable() }

    @Composable
    private fun textButtonComposable() {
        // The label comes from the StringIds.textButtonLabel string resource, so it follows the
        // device locale.
        Text(text = stringResource(StringIds.textButtonLabel))
    }

    @Composable
    private fun LazyItemScope.itemComposable() {
        // The row holds a single progress indicator, and no item data is read.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator()
        }
    }

    /**
     * Draws nothing, so a caller that passes emptyContent shows a blank empty state.
     */
    @Composable
    private fun ColumnScope.emptyComposable() {
    }
}

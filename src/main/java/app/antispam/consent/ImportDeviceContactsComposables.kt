/*
 * Provides the text parts of the import-contacts screen as composable lambdas: the toolbar title
 * and the labels of the import and cancel buttons. Because they are values, callers can pass them
 * directly into the toolbar and pill button slots without wrapping them again.
 */
package app.antispam.consent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.compose.toolbarTitle
import androidx.compose.material.ButtonColors
import resources.R

internal object ImportDeviceContactsComposables {

    /**
     * Draws the toolbar title text from the screen_title string resource.
     */
    val iconContent: @Composable () -> Unit = { IconContent() }

    /**
     * These match the pill button content slot signature, and the ButtonColors argument is
     * accepted but not read.
     */
    val importButtonContent: @Composable RowScope.(ButtonColors) -> Unit = { ImportButtonContent(it) }
    val cancelButtonContent: @Composable RowScope.(ButtonColors) -> Unit = { CancelButtonContent(it) }

    @Composable
    private fun IconContent() {
        toolbarTitle(stringResource(R.string.screen_title))
    }

    @Composable
    private fun RowScope.ImportButtonContent(it: ButtonColors) {
        // Only the import label sets a 16sp font size. The cancel label keeps the default text
        // style.
        Text(stringResource(R.string.import_button), fontSize = 16.sp)
    }

    @Composable
    private fun RowScope.CancelButtonContent(it: ButtonColors) {
        Text(stringResource(R.string.cancel_button))
    }
}

/*
 * Holds three composable lambdas as plain values that can be passed to callers as content. The two
 * RowScope lambdas run inside a row, and the button lambda shows its label in upper case.
 */
package app.linkeditor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import resources2.AppIds
import u2.d
import u2.j
import v2.c_2
import y2.m_2
import y2.n_2

// Composable content lambdas of the link editor screen.
object LinkEditorComposables {
    val iconLambda = @Composable {
        d(m_2.a(c_2.a.a()), null)
    }

    val textButtonLambda: @Composable RowScope.() -> Unit = {
        d(n_2.a(c_2.a.a()), null)
        j(stringResource(AppIds.textButtonLabel))
    }

    /**
     * uppercase() is locale-invariant, so the label's casing doesn't change with the device
     * language.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        j(stringResource(AppIds.buttonLabel).uppercase())
    }
}

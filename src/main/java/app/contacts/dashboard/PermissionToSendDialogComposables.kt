/*
 * Provides fixed composable content for a permission-to-send dialog: Cancel and OK button labels,
 * a body showing the permission_explanation string and a footer showing the email_not_found
 * string. Both button labels use the same bold, secondary-colored subtitle2 text, so a style
 * change must be made in both.
 */
package app.contacts.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.R

object PermissionToSendDialogComposables {

    /**
     * The RowScope receiver matches the content slot of Material buttons, so these lambdas can be
     * passed straight in.
     */
    val dismissButtonContent: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.cancel)
        val contentColor = MaterialTheme.colors.secondary
        Text(
            text = text,
            color = contentColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.subtitle2
        )
    }

    /**
     * Uses the platform OK string rather than an app resource, unlike the cancel label.
     */
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        val text = stringResource(android.R.string.ok)
        val contentColor = MaterialTheme.colors.secondary
        Text(
            text = text,
            color = contentColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.subtitle2
        )
    }

    val dialogBodyContent: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.permission_explanation),
            style = MaterialTheme.typography.h6
        )
    }

    val dialogFooterContent: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.email_not_found),
            style = MaterialTheme.typography.body1
        )
    }
}

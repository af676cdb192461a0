/*
 * Keeps composable lambdas as properties of one object, so each lambda is created once and every
 * caller shares the same instance instead of rebuilding it at each use.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources2.AppIds

internal object EditorScreenSingletons {
    val editorScreenLambda:
            @Composable ()
            -> Unit = {

        Icon(
            imageVector = y2.b_2.a(v2.c_2.a.a()), contentDescription = null,
        )
    }

    /**
     * Runs in RowScope, so the icon and the padded single-line text sit side by side; both read
     * the same options string.
     */
    val dropdownItemLambda:
            @Composable RowScope.() -> Unit = {
        val icon = y2.f0_2.a(v2.c_2.a.a())

        Icon(
            imageVector = icon,
            contentDescription = stringResource(AppIds.options),
        )
        Text(stringResource(AppIds.options), modifier = Modifier.padding(horizontal = 16.dp), maxLines = 1)
    }
}

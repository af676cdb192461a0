/*
 * Keeps the item-picker row, cancel label and divider composables as properties of one object, so
 * every use reads the same lambda instances. The row lambda passes its item, selected flag and
 * callback straight to DisplayPickerItem.
 */
package app.design

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ui.theme.RiseTheme

internal object ItemPickerSingletons {

    val itemRowLambda: @Composable (AccessibleItem, Boolean, ActionCallback) -> Unit =
        { item, isSelected, onItemSelected ->
            DisplayPickerItem(item, isSelected, onItemSelected)
        }

    /**
     * The label comes from the platform's android.R.string.cancel resource, so the text follows
     * the system language.
     */
    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        val cancelStr = stringResource(android.R.string.cancel)
        Text(
            text = cancelStr,
            color = RiseTheme.colors.text.link,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }

    val dividerLambda: @Composable LazyItemScope.() -> Unit = {
        Divider()
    }
}

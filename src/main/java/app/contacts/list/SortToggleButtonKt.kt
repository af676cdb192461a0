/*
 * A stateless sort-direction toggle: IconToggleButton reports the flipped value through
 * onCheckedChange, and the arrow changes only when the caller passes that value back as checked.
 */
package app.contacts.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.contentunavailable.ColorTokens

/**
 * Draws a toggle for checked: an up arrow while ascending, a down arrow otherwise.
 */
@Composable
fun SortToggleButton(checked: Boolean, modifier: Modifier = Modifier, onCheckedChange: (Boolean) -> Unit = {}) {
    // With the default no-op callback the arrow never flips; the caller's modifier is kept and 4dp
    // padding is added around it.
    IconToggleButton(checked, onCheckedChange, modifier.wrapContentSize().padding(4.dp, 4.dp)) {
        // Modifier order matters here: the 16dp rounded background covers the whole 32dp square,
        // which makes a circle, and the later padding insets the decorative arrow inside it.
        Icon(
            if (checked) Icons.Filled.ArrowUpward else Icons.Filled.ArrowDownward,
            null,
            Modifier.background(Color(ColorTokens.getColor35().toULong()), RoundedCornerShape(16.dp)).size(32.dp).padding(4.dp),
        )
    }
}

/*
 * Draws one tappable contact row as a full-width column: an optional bold 16sp heading, then one
 * 14sp line for each usable entry of others, all in the same color token and font family. The
 * click modifier comes before the padding, so the 16dp padding is part of the tap target.
 */
package app.contacts.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.singleClickable
import app.contentunavailable.ColorTokens
import ui.theme.AppFonts

@Composable
fun ContactListItem(
    text: String?,
    others: List<String?>,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) = Column(
    modifier = modifier
        .fillMaxWidth()
        .singleClickable(role = Role.Button, onClick = onClick)
        .padding(16.dp)
) {
    // A null or blank heading is skipped entirely rather than drawn empty, so text = "  " leaves
    // only the secondary lines with no blank gap above them.
    if (!text.isNullOrBlank())
        Text(
            text = text,
            color = Color(ColorTokens.getColor41().toULong()),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.fontFamily,
            lineHeight = 20.sp
        )
    // Entries keep their list order. Null and blank entries are dropped, so listOf("a", null, "")
    // shows a single line.
    others.forEach {
        if (!it.isNullOrBlank())
            Text(
                text = it,
                color = Color(ColorTokens.getColor41().toULong()),
                fontSize = 14.sp,
                fontFamily = AppFonts.fontFamily,
                lineHeight = 20.sp
            )
    }
}

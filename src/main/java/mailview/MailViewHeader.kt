/*
 * Lays out a mail header as a full-width column padded 16 dp on every side, with three single-line
 * texts stacked in order.
 */
package mailview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.AppFonts
import ui.theme.TextPrimary
import ui.theme.TextSecondary

/**
 * How the email shows in an inbox: the sender's name, then the subject line and the preheader, each on one line.
 */
@Composable
fun MailViewHeader(sender: String, subject: String, preheader: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // The sender is bold and 16 sp in the primary colour, and sets no overflow, so a long name
        // is clipped rather than ending in an ellipsis.
        Text(sender, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = AppFonts.family, maxLines = 1)
        Text(subject, color = TextPrimary, fontSize = 14.sp, fontFamily = AppFonts.family, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // Same size and font as the subject but in the secondary colour, so the preheader reads as
        // lesser text; both end in an ellipsis when too long.
        Text(preheader, color = TextSecondary, fontSize = 14.sp, fontFamily = AppFonts.family, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

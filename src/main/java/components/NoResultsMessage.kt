package components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SecondaryTextColor

/** The message shown in place of a list whose search or filter matched nothing. */
@Composable
fun NoResultsMessage(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier.padding(24.dp),
        color = SecondaryTextColor,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
    )
}

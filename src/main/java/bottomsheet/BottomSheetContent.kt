/*
 * Lays out a bottom sheet body as a padded column: a semibold title, a plain description, then
 * caller-supplied content, all 12 dp apart.
 */
package bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A bottom sheet's body: a title, a description and whatever [content] adds below them. */
@Composable
fun BottomSheetContent(title: String, description: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Column(modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(title, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Text(description)
        // The content is emitted inside the same column, so its top-level children also get the 12
        // dp spacing.
        content()
    }
}

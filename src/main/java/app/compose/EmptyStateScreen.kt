/*
 * A message and a retry button, centred in a column, shown when a screen's content failed to load.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melvevex.toolkit.R

/** Stands in for a screen's content when it could not load: the [message] and a retry button. */
@Composable
fun EmptyStateScreen(message: String, modifier: Modifier = Modifier, onRetry: () -> Unit) {
    // The caller's modifier goes first and the 16dp padding inside it, so callers size and place
    // the whole block.
    Column(
        modifier = modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = message, textAlign = TextAlign.Center)
        // The button only calls onRetry; reloading and replacing this screen are up to the caller.
        TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
    }
}

/*
 * Shows generated email HTML in a preview below a large primary button that builds a timestamped
 * title and passes it to the caller's callback. Links tapped inside the preview do not open in
 * place; they go through the navigation controller to a browser route.
 */
package contentgenerator

import android.content.res.Resources
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.generator.IconSet
import com.melvevex.newton.editor.PreviewHtmlScreen
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import ui.theme.appFontFamily
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no state of its own, and the callback gets only the formatted title string, not the html,
 * so the caller must already hold the content to open.
 */
@Composable
fun ContentGeneratorEmailPreview(
    html: String,
    navigation: NavHostController,
    onOpenInEditorTapped: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Resources are captured during composition because the onClick lambda runs outside it, where
    // the composable stringResource cannot be called.
    val resources: Resources = LocalResources.current
    // Children are stacked at the start edge with a 16dp gap, button first and preview below.
    Column(
        modifier = modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Passes a string containing the current timestamp to onOpenInEditorTapped
        PillButton(
            colorRole = ColorRole.Primary,
            size = ComponentSize.Large,
            onClick = {
                // Format the current date and time as yyyy/MM/dd, hh:mm:ss a
                val timestamp = SimpleDateFormat("yyyy/MM/dd, hh:mm:ss a", Locale.getDefault()).format(Date())
                val formattedTimestamp = resources.getString(
                    IconSet.timestampTitle,
                    timestamp
                )
                onOpenInEditorTapped(formattedTimestamp)
            }
        ) {
            Text(
                text = stringResource(IconSet.openInEditorLabel),
                fontFamily = appFontFamily()
            )
        }

        // HTML Preview
        PreviewHtmlScreen(
            html = html,
            navigation = navigation,
            accept = { url -> openUrlInBrowser(navigation, url) }
        )
    }
}

private fun openUrlInBrowser(navigation: NavHostController, url: String) {
    // Navigate to the browser route with the tapped URL
    navigation.navigate("browser?uri=${Uri.encode(url)}")
}

/*
 * Holds composable lambdas as top-level values so the same instances can be reused. These are a
 * close icon for navigation, a spacer that takes 48dp of start padding in the top-bar actions row,
 * bold 20sp button label text, and a preview that calls GenerateButton with a no-op click and
 * false.
 */
package contentgenerator

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generator.IconSet
import ui.theme.appFontFamily

internal val navigationIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Close, contentDescription = null)
}

internal val topBarActions: @Composable RowScope.() -> Unit = {
    Spacer(Modifier.padding(start = 48.dp))
}

/**
 * The label comes from IconSet.button_label and is resolved through stringResource when it is
 * composed.
 */
internal val buttonText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(IconSet.button_label),
        fontSize = 20.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = appFontFamily
    )
}

internal val generateButtonPreview: @Composable () -> Unit = {
    GenerateButton({}, false)
}

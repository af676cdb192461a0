package app.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import resources.R as ResourcesR

/**
 * Toolbar title text, ellipsized when it does not fit
 */
@Composable
@JvmName("toolbarTitle")
fun ToolbarTitle(text: String, modifier: Modifier = Modifier, fontSize: TextUnit = 20.sp, maxLines: Int = 1) {
    // Tests locate the title through this resource-based tag. With one line by default, longer
    // titles end in an ellipsis.
    Text(text, modifier = modifier.testTag(stringResource(ResourcesR.string.toolbar_title_test_tag)), fontSize = fontSize, overflow = TextOverflow.Ellipsis, maxLines = maxLines)
}

/** The title for screens that call it as toolbarTitle with the text alone. */
@Composable
fun toolbarTitle(text: String) = ToolbarTitle(text)

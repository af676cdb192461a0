package links

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import com.melvevex.toolkit.R

/** The "Learn why" link under a field's error: underlined text in [color] that calls [onClick]. */
@Composable
fun LearnWhyLink(color: Color, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Text(
        stringResource(R.string.learn_why_tag), modifier.clickable(role = Role.Button, onClick = onClick),
        color = color, textDecoration = TextDecoration.Underline,
    )
}

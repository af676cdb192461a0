/*
 * Builds a go-to-web overlay. It shows a centred title and a divider, then a scrolling column
 * holding the DmarcActionRequired section, a highlighted go-to-web card and a dismiss button. The
 * section and the card both send URLs out through the same onOpenWebUrl callback, so the caller
 * decides how links open. Dismissal goes through onDismiss.
 */
package app.dmarc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.strings.R
import app.theme.BackgroundColor
import app.theme.DividerColor
import app.theme.TextColor
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton

/**
 * The text parameter is never displayed. It is the value forwarded to onOpen when the button is
 * tapped, and GotoWebOverlay passes gotoWebUrl here. Both visible strings come from string
 * resources.
 */
@Composable
private fun GotoWebButton(text: String, onOpen: (String) -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.dmarc_goto_web_message),
            color = TextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        // Modifier paddings apply in order and add up, so the button sits 16dp below the message
        // and 16dp in from each side of the card.
        PillButton(
            colorRole = ColorRole.Primary,
            size = ComponentSize.Large,
            onClick = { onOpen(text) },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp),
            content = { Text(text = stringResource(R.string.dmarc_goto_web_button)) },
        )
    }
}

@Composable
fun GotoWebOverlay(fromEmailAddress: String, sharedCCSendDomain: String, learnWhyKbArticleUrl: String, gotoWebUrl: String, onOpenWebUrl: (String) -> Unit, onDismiss: (Boolean) -> Unit, modifier: Modifier = Modifier, showDivider: Boolean = false) {
    Column(modifier = modifier) {
        // The two top paddings stack: 20dp plus 16dp gives 36dp above the title, and 16dp below
        // it.
        Text(
            text = stringResource(R.string.dmarc_goto_web_title),
            modifier =
                Modifier
                    .padding(top = 20.dp)
                    .padding(vertical = 16.dp)
                    .align(Alignment.CenterHorizontally),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Divider(color = DividerColor)
        // When showDivider is false, the scroll area fills all remaining space; otherwise the
        // column takes only its content's height. fillMaxSize comes before verticalScroll, so it
        // sizes the viewport. The 24dp top padding comes after verticalScroll, so it scrolls with
        // the content. Children are 20dp apart.
        Column(
            modifier =
                (if (!showDivider) Modifier.fillMaxSize() else Modifier)
                    .verticalScroll(rememberScrollState())
                    .padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            DmarcActionRequired(
                fromEmailAddress,
                sharedCCSendDomain,
                learnWhyKbArticleUrl,
                onOpenWebUrl,
                Modifier.padding(horizontal = 16.dp),
            )
            // Order matters here. The outer 16dp keeps the background in from the column edges.
            // The 16dp by 32dp padding lies inside the background, so the card shows 32dp of
            // colour above and below its content.
            GotoWebButton(
                gotoWebUrl,
                onOpenWebUrl,
                Modifier
                    .padding(horizontal = 16.dp)
                    .background(BackgroundColor)
                    .padding(horizontal = 16.dp, vertical = 32.dp),
            )
            Spacer(modifier = Modifier.weight(1f))
            // This button always reports false to onDismiss.
            DismissButton(
                stringResource(R.string.dmarc_dismiss),
                { onDismiss(false) },
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
            )
        }
    }
}

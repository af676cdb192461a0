/*
 * Renders a scrollable help screen: a bold heading, then one info card per HelpCard in list order,
 * then trailing blank space. Each card resolves its title, description and icon from resource ids
 * and shows one pill button per action. A tap on a button passes that action's id up through
 * onActionButtonTapped, so the caller decides what each id does. HelpContent owns scrolling and
 * the overall layout, while ShowHelpCard draws a single card.
 */
package app.help

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.toolkit.R
import app.theme.TextColor
import designsystem.InfoCard
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import ui.theme.AppFontFamily

@Composable
fun HelpContent(
    cards: List<HelpCard>,
    modifier: Modifier = Modifier,
    onActionButtonTapped: (Int) -> Unit,
) {
    // Padding is applied after verticalScroll, so the 8dp sits inside the scrolled area and moves
    // with the content instead of staying fixed at the edges.
    Column(
        modifier =
            modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(modifier = Modifier.padding(vertical = 16.dp)) {
            Text(
                text = stringResource(R.string.help_selection_title),
                color = TextColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily,
            )
        }
        // An empty list still shows the heading and the bottom spacer, with no cards.
        cards.forEach { card ->
            ShowHelpCard(
                card = card,
                onActionButtonTapped = onActionButtonTapped,
                modifier = Modifier,
            )
        }
        // Adds 60dp of blank space after the last card, inside the scrolled area.
        Spacer(Modifier.height(60.dp))
    }
}

@Composable
private fun ShowHelpCard(
    card: HelpCard,
    onActionButtonTapped: (Int) -> Unit,
    modifier: Modifier,
) {
    InfoCard(
        title = stringResource(card.titleId),
        description = stringResource(card.descriptionId),
        modifier = modifier,
        icon = {
            Icon(
                painter = painterResource(card.iconId),
                contentDescription = stringResource(card.titleId),
                modifier = Modifier.size(32.dp),
            )
        },
        content = {
            Column(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The label string doubles as the test tag, so two actions with the same label
                // share one tag. A click reports action.id, not the button's position in the list.
                card.actions.forEach { action ->
                    PillButton(
                        colorRole = ColorRole.Secondary,
                        size = ComponentSize.Regular,
                        onClick = { onActionButtonTapped(action.id) },
                        modifier = Modifier.testTag(stringResource(action.labelId)),
                        content = {
                            Text(
                                text = stringResource(action.labelId),
                            )
                        },
                    )
                }
            }
        },
    )
}

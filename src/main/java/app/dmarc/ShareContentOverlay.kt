/*
 * Builds a Compose overlay that warns the user about sending from a given address, offers a share
 * action and lets them dismiss it; it also has two small string helpers that split on '@'.
 * ShareContentOverlay is the entry point: it draws a header and divider, then one scrollable
 * column holding DmarcActionRequired, DmarcShareContent, a weighted spacer and DismissButton, in
 * that order. No state is kept here beyond the scroll position. Every user action is passed up
 * through the caller's lambdas: opening the article URL, tapping share, or dismissing.
 */
package app.dmarc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import app.theme.BackgroundColor
import app.theme.ButtonTextColor
import app.theme.DividerColor
import app.theme.InfoBackgroundColor
import app.theme.StepNumberColor
import app.theme.TextColor
import app.resources.R
import app.text2.styleFirstOccurrence
import app.text2.toAnnotatedString

/**
 * Wraps the TextButton in a centered Column, so a caller that passes fillMaxWidth gets the button
 * centered horizontally instead of pinned to the start edge.
 */
@Composable
fun DismissButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TextButton(
            onClick = onClick,
        ) {
            Text(
                text = label,
                color = ButtonTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * Stacks four blocks 20dp apart: the title, the domain message, a shaded box with the sender
 * address and a hint, and a link-style button. Tapping that button passes learnWhyKbArticleUrl
 * unchanged to onOpenWebUrl.
 */
@Composable
fun DmarcActionRequired(
    fromEmailAddress: String,
    sharedCCSendDomain: String,
    learnWhyKbArticleUrl: String,
    onOpenWebUrl: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // The emphasis resource is passed as the search target inside the formatted title, so
        // translations must keep it as an exact substring of the title for the italic span to be
        // placed.
        Text(
            text = stringResource(R.string.dmarc_action_required_title)
                .toAnnotatedString()
                .styleFirstOccurrence(
                    stringResource(R.string.dmarc_action_required_title_emphasis),
                    SpanStyle(fontStyle = FontStyle.Italic),
                ),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )

        // The inserted domain value itself is the styling target, so the semibold span follows
        // whatever domain is passed rather than fixed wording in the template.
        Text(
            text = stringResource(R.string.dmarc_action_required_domain_message, sharedCCSendDomain)
                .toAnnotatedString()
                .styleFirstOccurrence(
                    sharedCCSendDomain,
                    SpanStyle(color = TextColor, fontWeight = FontWeight.SemiBold),
                ),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(InfoBackgroundColor)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(R.string.dmarc_action_required_from_address, fromEmailAddress),
                fontSize = 16.sp,
            )

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The icon and the hint text share the same 0.68 alpha tint and both use
                // alignByBaseline, so the row lines them up together rather than by their tops.
                Icon(
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = null,
                    modifier = Modifier.alignByBaseline(),
                    tint = TextColor.copy(alpha = 0.68f),
                )
                Text(
                    text = stringResource(R.string.dmarc_action_required_hint),
                    modifier = Modifier.alignByBaseline(),
                    color = TextColor.copy(alpha = 0.68f),
                    fontSize = 14.sp,
                )
            }
        }

        // Zero content padding keeps the label flush with the left edge of the texts above,
        // instead of indented by the button's default padding.
        TextButton(
            onClick = { onOpenWebUrl(learnWhyKbArticleUrl) },
            contentPadding = PaddingValues(0.dp),
        ) {
            Text(text = stringResource(R.string.dmarc_learn_why))
        }
    }
}

/**
 * The opt-in is required because the FlowRow used below is marked experimental.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun DmarcShareContent(
    shareLink: String,
    onShareContentTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The shareLink argument is formatted into the title; ShareContentOverlay fills it
            // with originalEmailDomain, not with a URL.
            Text(
                text = stringResource(R.string.dmarc_share_content_title, shareLink),
                color = TextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )

            Text(
                text = stringResource(R.string.dmarc_share_content_subtitle),
                color = TextColor,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
        }

        // Modifier order matters here: the first 24dp vertical padding is an outer margin outside
        // the surface color, and the 16dp padding after background is inner spacing inside the
        // colored area.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp)
                .background(MaterialTheme.colors.surface)
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each label is read once and used both as a format argument and as the styling
            // target, so the bolded text always matches the inserted text.
            val linkLabel = stringResource(R.string.dmarc_share_content_link_label)
            val actionLabel = stringResource(R.string.dmarc_share_content_action_label)

            Text(
                text = stringResource(R.string.dmarc_share_content_link_message, linkLabel, shareLink)
                    .toAnnotatedString()
                    .styleFirstOccurrence(
                        linkLabel,
                        SpanStyle(color = TextColor, fontWeight = FontWeight.SemiBold),
                    ),
                color = TextColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )

            Text(
                text = stringResource(R.string.dmarc_share_content_action_message, actionLabel)
                    .toAnnotatedString()
                    .styleFirstOccurrence(
                        actionLabel,
                        SpanStyle(color = TextColor, fontWeight = FontWeight.SemiBold),
                    ),
                color = TextColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )

            PillButton(
                colorRole = ColorRole.Primary,
                size = ComponentSize.Large,
                onClick = onShareContentTap,
                modifier = Modifier.padding(top = 8.dp),
            ) {
                Text(text = stringResource(R.string.dmarc_share_content))
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth().padding(0.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // FlowRow places the two steps side by side and wraps the second onto a new line when
            // the width is too narrow, keeping both centered either way.
            FlowRow(
                horizontalArrangement = Arrangement.Center,
                verticalArrangement = Arrangement.Center,
            ) {
                // Step numbers are literal strings rather than resources, so they are not
                // translated or reordered with the descriptions.
                StepWidget(
                    title = "1",
                    description = stringResource(R.string.dmarc_step_share),
                )
                StepWidget(
                    title = "2",
                    description = stringResource(R.string.dmarc_step_send),
                )
            }
        }
    }
}

/**
 * Holds no state; the caller owns all data and the reactions to each callback. The only dismiss
 * path here calls onDismiss with false. isCompact only decides whether the scroll area fills the
 * available height.
 */
@Composable
fun ShareContentOverlay(
    fromEmailAddress: String,
    originalEmailDomain: String,
    sharedCCSendDomain: String,
    learnWhyKbArticleUrl: String,
    onOpenWebUrl: (String) -> Unit,
    onShareContentTap: () -> Unit,
    onDismiss: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isCompact: Boolean = false,
) {
    Column(modifier = modifier) {
        // The two padding calls stack, so the title gets 20 + 16 = 36dp above it and 16dp below
        // it.
        Text(
            text = stringResource(R.string.dmarc_overlay_title),
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(vertical = 16.dp)
                .align(Alignment.CenterHorizontally),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Divider(color = DividerColor)

        // fillMaxHeight is applied before verticalScroll, so in the full layout the scrolling
        // viewport takes all available height; in compact mode the viewport is sized to its
        // content instead.
        Column(
            modifier = (if (isCompact) Modifier else Modifier.fillMaxHeight())
                .verticalScroll(rememberScrollState())
                .padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            DmarcActionRequired(
                fromEmailAddress = fromEmailAddress,
                sharedCCSendDomain = sharedCCSendDomain,
                learnWhyKbArticleUrl = learnWhyKbArticleUrl,
                onOpenWebUrl = onOpenWebUrl,
                modifier = Modifier.padding(horizontal = 16.dp),
            )

            // Its own background plus 32dp vertical padding set the share section apart from the
            // action-required block above it.
            DmarcShareContent(
                shareLink = originalEmailDomain,
                onShareContentTap = onShareContentTap,
                modifier = Modifier
                    .background(BackgroundColor)
                    .padding(horizontal = 16.dp, vertical = 32.dp),
            )

            // The weighted spacer sits between the share section and the dismiss button, so any
            // height the column gives to weighted children goes here rather than between the other
            // sections.
            Spacer(modifier = Modifier.weight(1f, fill = true))

            DismissButton(
                label = stringResource(R.string.dmarc_dismiss),
                onClick = { onDismiss(false) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
            )
        }
    }
}

/**
 * Shows a large step number above its description, both centered. The 16dp horizontal padding also
 * sets the gap between steps when the FlowRow places them on one line.
 */
@Composable
private fun StepWidget(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = StepNumberColor,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Text(
            text = description,
            color = TextColor,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
    }
}

// The part before the delimiter, or the whole string when it does not split into exactly two parts.
fun String.firstPart(): String {
    val split = split('@')
    return if (split.size == 2) split[0] else this
}

// The part after the delimiter, or an empty string when it does not split into exactly two parts.
fun String.secondPart(): String {
    val split = split('@')
    return if (split.size == 2) split[1] else ""
}

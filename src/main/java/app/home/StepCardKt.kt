/*
 * Draws one step of a checklist as a bordered card: a status icon beside a column holding a title,
 * then either a "complete" label or the caller's body text and button content. The two public
 * StepCard overloads differ only in whether the body is a plain String or an AnnotatedString. Each
 * wraps its body in a lambda and passes it to StepCardContent, which lays out the card. While
 * `enabled` is true, shimmer placeholders cover the icon, title and body text. `completed == true`
 * switches the border, background and icon to the completion colour and drops the body and
 * buttons.
 */
package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contentunavailable.ColorTokens
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer
import ui.theme.ColorPalette
import com.melvevex.toolkit.R

/**
 * Here `completed` is a non-null Boolean with no default, so callers must always pass it. It is
 * forwarded into StepCardContent's nullable parameter.
 */
@Composable
fun StepCard(
    modifier: Modifier = Modifier,
    completed: Boolean,
    title: String,
    contentText: String,
    enabled: Boolean,
    buttonContent: @Composable ColumnScope.() -> Unit
) {
    StepCardContent(
        modifier = modifier,
        completed = completed,
        title = title,
        enabled = enabled,
        content = { StepCardTextContent(enabled, contentText) },
        buttonContent = buttonContent
    )
}

/**
 * `completed` defaults to null here, which StepCardContent treats like false: unchecked icon,
 * neutral border, and the body and buttons are shown.
 */
@Composable
fun StepCard(
    modifier: Modifier = Modifier,
    completed: Boolean? = null,
    title: String,
    contentText: AnnotatedString,
    enabled: Boolean,
    buttonContent: @Composable ColumnScope.() -> Unit
) {
    StepCardContent(
        modifier = modifier,
        completed = completed,
        title = title,
        enabled = enabled,
        content = {
            StepCardRichContent(
                enabled,
                contentText,
            )
        },
        buttonContent = buttonContent
    )
}

// While `enabled` is true the text is covered by a shimmering placeholder.
@Composable
private fun ColumnScope.StepCardTextContent(enabled: Boolean, text: String) {
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = 4.dp)
            .placeholder(
                visible = enabled,
                color = token(ColorTokens.getColor05()),
                shape = MaterialTheme.shapes.small,
                highlight = PlaceholderHighlight.shimmer(ColorPalette.shimmerHigh())
            ),
        color = token(ColorTokens.getColor40()),
        fontSize = 14.sp,
    )
}

/**
 * Styled like StepCardTextContent. Spans inside the AnnotatedString override the base colour and
 * size for their ranges.
 */
@Composable
private fun ColumnScope.StepCardRichContent(enabled: Boolean, text: AnnotatedString) {
    Text(
        text = text,
        modifier = Modifier
            .padding(bottom = 4.dp)
            .placeholder(
                visible = enabled,
                color = token(ColorTokens.getColor05()),
                shape = MaterialTheme.shapes.small,
                highlight = PlaceholderHighlight.shimmer(ColorPalette.shimmerHigh())
            ),
        color = token(ColorTokens.getColor40()),
        fontSize = 14.sp,
    )
}

@Composable
private fun StepCardContent(
    modifier: Modifier = Modifier,
    completed: Boolean? = null,
    title: String,
    enabled: Boolean,
    content: @Composable ColumnScope.() -> Unit,
    buttonContent: @Composable ColumnScope.() -> Unit
) {
    // Only `completed == true` counts as done, so both false and null give a transparent
    // background and the neutral border. When done, the background is the completion colour at
    // 0.04 alpha, only a faint tint behind the content.
    val cardBackgroundColor = if (completed == true) token(ColorTokens.getColor12()).copy(alpha = 0.04f) else Color.Transparent
    val cardBorderColor = if (completed == true) token(ColorTokens.getColor12()) else token(ColorTokens.getColor01())

    // Padding is applied after border and background, so both cover the whole card, including the
    // 16dp inset around the icon and column.
    Row(
        modifier
            .fillMaxWidth()
            .border(BorderStroke(1.dp, cardBorderColor))
            .background(cardBackgroundColor)
            .padding(16.dp)
    ) {
        // The tint follows the same rule as the border, so the icon and outline always share a
        // colour. The placeholder comes after the 32dp size, so the shimmer fills that whole box.
        Icon(
            if (completed == true) {
                Icons.Default.CheckCircle
            } else {
                Icons.Default.RadioButtonUnchecked
            },
            contentDescription = "",
            modifier = Modifier
                .padding(top = 4.dp)
                .width(32.dp)
                .height(32.dp)
                .placeholder(
                    visible = enabled,
                    color = token(ColorTokens.getColor05()),
                    shape = MaterialTheme.shapes.small,
                    highlight = PlaceholderHighlight.shimmer(ColorPalette.shimmerHigh())
                ),
            tint = if (completed == true) {
                token(ColorTokens.getColor12())
            } else {
                token(ColorTokens.getColor01())
            }
        )

        Spacer(Modifier.width(16.dp))

        Column {
            // No colour is set, so the title uses Text's default colour, unlike the body and
            // "complete" texts, which use the Color40 token.
            Text(
                text = title,
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .placeholder(
                        visible = enabled,
                        color = token(ColorTokens.getColor05()),
                        shape = MaterialTheme.shapes.small,
                        highlight = PlaceholderHighlight.shimmer(ColorPalette.shimmerHigh())
                    ),
                fontSize = 20.sp,
            )

            // In the completed state, `content` and `buttonContent` are not composed at all, so
            // the step's buttons vanish. The replacement label has no placeholder, so it never
            // shimmers even when `enabled` is true.
            if (completed == true) {
                Text(
                    text = stringResource(R.string.complete),
                    color = token(ColorTokens.getColor40()),
                    fontSize = 14.sp,
                )
            } else {
                // Both lambdas run in this Column's scope, so the body stacks above the buttons,
                // and buttonContent can use Column-only modifiers.
                content()
                buttonContent()
            }
        }
    }
}

// ColorTokens holds each colour as the packed value of a Compose Color.
private fun token(argb: Long): Color = Color(argb.toULong())

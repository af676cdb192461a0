/*
 * Renders a try-out card that stacks a bold title, a subtitle, two check-point lines, a large
 * primary pill button and optional messages from top to bottom. CheckPoints builds each line with
 * buildAnnotatedStringWithBoldParts, which fills a format resource with a second resource and
 * makes only the inserted text bold. ContentGenerationMessage draws an info icon next to text in a
 * single colour. token turns each ColorTokens value into a Compose Color.
 */
package app.contentgenerator.home

import app.contentunavailable.ColorTokens
import app.generator.IconSet
import ui.theme.AppFonts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import pillbutton.PillButton
import pillbutton.ColorRole
import pillbutton.ComponentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.graphics.Color

@Composable
fun ContentGeneratorTryOutCard(
    isEnabled: Boolean,
    showTestMessage: Boolean,
    onTryOutClicked: () -> Unit,
    modifier: Modifier = Modifier,
    extraContent: @Composable (() -> Unit)? = null
) {
    // The caller's modifier is applied first and 24dp vertical padding is added after it, so any
    // background the caller sets also covers that padding.
    Column(
        modifier = modifier.padding(
            horizontal = 0.dp,
            vertical = 24.dp
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val title = stringResource(IconSet.cardTitle)
            Text(
                text = title,
                fontSize = 24.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.fontFamily,
                color = token(ColorTokens.getColor40())
            )
            val subtitle = stringResource(IconSet.cardSubtitle)
            Text(
                text = subtitle,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.fontFamily,
                color = token(ColorTokens.getColor40())
            )
        }
        CheckPoints()
        // Arguments are passed by position, in the order colour role, size, click handler,
        // modifier and enabled flag, so the order must match PillButton's parameter list.
        PillButton(
            ColorRole.Primary,
            ComponentSize.Large,
            onTryOutClicked,
            Modifier.padding(top = 8.dp),
            isEnabled
        ) {
            val buttonText = stringResource(IconSet.tryOutButtonText)
            Text(
                text = buttonText
            )
        }
        // Caller-supplied content is placed before the built-in test message, so when both are
        // present the caller's content shows first.
        if (extraContent != null) {
            extraContent()
        }
        if (showTestMessage) {
            val messageText = stringResource(IconSet.tryOutMessage)
            ContentGenerationMessage(
                message = messageText,
                isError = false
            )
        }
    }
}

@Composable
fun ContentGenerationMessage(
    message: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false
) {
    // isError only chooses the colour token, and the icon tint and the text use that same colour
    // so they always match.
    val color = token(if (isError) ColorTokens.getColor26() else ColorTokens.getColor41())
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The content description is null because the message text next to the icon already
        // carries the meaning.
        Icon(Icons.Outlined.Info, null, tint = color)
        Text(
            text = message,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.fontFamily,
            color = color
        )
    }
}

@Composable
private fun CheckPoints() {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each check point pairs a format resource with a separate resource for its bold part, for
        // example "Try %s free" with "AI" gives "Try AI free" with only "AI" in bold.
        val boldedStringWithBoldParts = buildAnnotatedStringWithBoldParts(
            textRes = IconSet.firstCheckPointFormat,
            boldTextRes = IconSet.firstCheckPointBoldText
        )
        CheckPoint(
            text = boldedStringWithBoldParts
        )
        val secondCheckPointText = buildAnnotatedStringWithBoldParts(
            textRes = IconSet.secondCheckPointFormat,
            boldTextRes = IconSet.secondCheckPointBoldText
        )
        CheckPoint(
            text = secondCheckPointText
        )
    }
}

@Composable
private fun CheckPoint(
    text: AnnotatedString,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The icon keeps its default tint, and only the text uses the colour token.
        Icon(Icons.Outlined.CheckCircle, null)
        Text(
            text = text,
            color = token(ColorTokens.getColor40()),
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.fontFamily
        )
    }
}

// Formats the text resource with the bold part and renders only that inserted part in bold.
@Composable
private fun buildAnnotatedStringWithBoldParts(
    textRes: Int,
    boldTextRes: Int
): AnnotatedString {
    // Resources are read directly instead of through stringResource, so the unformatted format
    // string and the bold text can be fetched separately before they are combined.
    val context = LocalResources.current
    val boldText = context.getString(boldTextRes)
    val formatText = context.getString(textRes)
    val format = String.format(formatText, boldText)
    // indexOf finds the first match, so if the bold text also appears in the fixed part of the
    // format, the bold style lands on that earlier copy. The format must insert boldText so that
    // boldStart is zero or more. For "Try AI free", boldStart is 4, the prefix is "Try ", and the
    // suffix starts at 6 with " free".
    val boldStart = format.indexOf(boldText)
    val buildAnnotatedString = buildAnnotatedString {
        append(format.substring(0, boldStart))
        withStyle(SpanStyle(fontWeight = FontWeight.Bold, ), block = {
            append(boldText)
            return@withStyle
        })
        // Whatever follows the inserted text is appended without style, so only the characters
        // from boldStart to boldStart + boldText.length are bold.
        append(format.substring(boldStart + boldText.length))
        return@buildAnnotatedString
    }
    return buildAnnotatedString
}

// ColorTokens holds each colour as the packed value of a Compose Color.
private fun token(argb: Long): Color = Color(argb.toULong())

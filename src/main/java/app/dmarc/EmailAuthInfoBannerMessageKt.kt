/*
 * Shows an email-authentication warning as an animated banner whose body text has tappable spans.
 * EmailAuthWarningBanner builds the localized message, styles the tag name within it, maps that
 * tag name to a link and passes everything to EmailAuthBanner. EmailAuthBanner wraps
 * showBannerContent in AnimatedVisibility and resolves each tap against the keys of its links map.
 * Visibility is local state that only the initiallyVisible argument changes.
 */
package app.dmarc

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.banner.BannerType
import app.banner.showBannerContent
import ui.theme.LinkBlue as highlightColor
import ui.theme.appFontFamily
import app.strings.R
import app.text2.styleTag
import app.text2.toAnnotatedString
import androidx.compose.animation.expandIn
import androidx.compose.animation.shrinkOut

/**
 * Animated DMARC info banner with a [title] and a clickable [message].
 *
 * @param message body text; annotations tagged with a key of [links] are tappable.
 * @param links maps an annotation tag in [message] to the value passed to [onLinkTap].
 * @param onLinkTap called with the value of every link whose annotation covers the tapped offset.
 */
@Composable
fun EmailAuthBanner(
    type: BannerType,
    title: String,
    message: AnnotatedString,
    onLinkTap: (url: String) -> Unit,
    modifier: Modifier = Modifier,
    links: Map<String, String> = emptyMap(),
    initiallyVisible: Boolean = true,
) {
    // Remembered state keeps visibility across recompositions; the banner has no close action, so
    // nothing else sets this.
    var visible by remember { mutableStateOf(initiallyVisible) }
    // Keyed on initiallyVisible, so when the caller changes it the effect restarts and copies the
    // new value in, which runs the enter or exit animation; on first composition it reassigns the
    // same value.
    LaunchedEffect(initiallyVisible) { visible = initiallyVisible }
    // Both transitions scale and resize around the center, so the banner grows out of and shrinks
    // into its midpoint while the layout around it adjusts.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = scaleIn() + expandIn(expandFrom = Alignment.Center),
        exit = scaleOut() + shrinkOut(shrinkTowards = Alignment.Center),
    ) {
        // The close icon is hidden and onClose does nothing, so the banner cannot be dismissed
        // from inside; the text colors follow type.contentColor while the container always gets
        // BannerType.Neutral.
        showBannerContent(
            type = BannerType.Neutral,
            message = {
                val textStyle = TextStyle(
                    color = type.contentColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = appFontFamily,
                )
                ClickableText(
                    text = message,
                    modifier = Modifier,
                    style = textStyle,
                    onClick = { offset: Int ->
                        links.forEach { (label: String, text: String) ->
                            // A link is hit when an annotation with its tag covers the tapped offset
                            if (message.getStringAnnotations(label, offset, offset).firstOrNull() != null) onLinkTap(text)
                        }
                    },
                )
            },
            onClose = {},
            subtitle = {
                Text(
                    text = title,
                    modifier = Modifier.padding(bottom = 2.dp),
                    color = type.contentColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = appFontFamily,
                )
            },
            showCloseIcon = false,
        )
    }
}

/**
 * Warning banner whose tag name is highlighted and mapped to tagLink, with underlining only when
 * isTagged is false.
 */
@Composable
fun EmailAuthWarningBanner(
    isTagged: Boolean,
    tagName: String,
    tagLink: String,
    onLinkTap: (url: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With isTagged, tagName is first formatted through email_auth_tag_name and that result is
    // inserted into the warning message; otherwise tagName is inserted as it is.
    val text = if (isTagged) {
        stringResource(R.string.email_auth_warning_message, stringResource(R.string.email_auth_tag_name, tagName))
    } else {
        stringResource(R.string.email_auth_warning_message, tagName)
    }
    // TextDecoration is Underline only when isTagged is false; the color and SemiBold weight apply
    // in both cases.
    val message = text.toAnnotatedString().styleTag(
        tagName,
        SpanStyle(
            color = highlightColor,
            fontWeight = FontWeight.SemiBold,
            textDecoration = if (!isTagged) TextDecoration.Underline else null,
        ),
    )
    // The single links entry means a tap calls onLinkTap(tagLink) only when message holds a string
    // annotation tagged tagName that covers the tapped offset.
    EmailAuthBanner(
        type = BannerType.Neutral,
        title = stringResource(R.string.email_auth_warning_title),
        message = message,
        onLinkTap = onLinkTap,
        modifier = modifier,
        links = mapOf(tagName to tagLink),
    )
}

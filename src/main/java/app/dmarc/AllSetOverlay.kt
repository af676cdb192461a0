/*
 * Shows a dismissible confirmation panel: a header with a centred title and a close icon, a
 * divider, then a scrolling body with an animation, a headline, a message with an inline link, a
 * footer note and a primary button. The link phrase is a localized string that is both put into
 * the message and used as the annotation tag, so a tap calls onOpenWebUrl only when an annotation
 * under that tag sits at the tapped offset. The close icon and the button both call
 * onDismiss(false). The fitContent flag decides whether the body fills the available height or
 * wraps its content. Colours come from ColorTokens through the private token helper.
 */
package app.dmarc

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contentunavailable.ColorTokens
import app.text2.styleTag
import app.text2.toAnnotatedString
import app.animation.HoorayAnimation as CheckMarkLottieAnimation
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ui.theme.appFontFamily
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import com.melvevex.toolkit.R
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color

/**
 * The Boolean passed to onDismiss is false on both dismiss paths in this composable.
 */
@Composable
fun Group0AllSetOverlay(
    learnWhyKbArticleUrl: String,
    onOpenWebUrl: (String) -> Unit,
    onDismiss: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    fitContent: Boolean = false,
) {
    // The localized link phrase is also the annotation tag name, so the tag text changes with the
    // locale.
    val learnTag = stringResource(R.string.dmarc_learn_why)
    // The link phrase is passed as the format argument, so the message always contains the exact
    // text that is looked up later.
    val learnText = stringResource(R.string.dmarc_all_set_message, learnTag)
    val linkStyle = SpanStyle(
        color = token(ColorTokens.getColor06()),
        fontWeight = FontWeight.SemiBold,
    )
    // styleTag gets the same learnTag string that the click handler searches for; if either side
    // used a different string, the link could not be matched.
    val learnAnnotated = learnText.toAnnotatedString()
        .styleTag(learnTag, linkStyle)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The two paddings add up to 36dp above the header and 16dp on the other sides.
        Box(
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.dmarc_overlay_title),
                modifier = Modifier.fillMaxWidth(),
                color = token(ColorTokens.getColor41()),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            // TopEnd alignment places the icon over the right end of the full-width title rather
            // than beside it.
            Icon(
                painter = painterResource(R.drawable.x_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clickable { onDismiss(false) },
                tint = token(ColorTokens.getColor41()),
            )
        }

        Divider(color = token(ColorTokens.getColor42()))

        // With fitContent false the body takes the full height, which leaves the weighted spacer
        // room to push the footer and button down. With true the height follows the content. The
        // paddings come after verticalScroll, so they scroll with the content.
        Column(
            modifier = Modifier
                .then(if (fitContent) Modifier else Modifier.fillMaxHeight())
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CheckMarkLottieAnimation(
                modifier = Modifier
                    .padding(4.dp)
                    .size(80.dp),
            )
            // The 16dp top padding is added to the 20dp column spacing, giving 36dp below the
            // animation.
            Text(
                text = stringResource(R.string.dmarc_all_set_headline),
                modifier = Modifier.padding(top = 16.dp),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            ClickableText(
                text = learnAnnotated,
                modifier = Modifier,
                style = TextStyle(
                    color = token(ColorTokens.getColor41()),
                    fontSize = 16.sp,
                    fontFamily = appFontFamily,
                    textAlign = TextAlign.Center,
                ),
                onClick = { offset ->
                    // Only taps that land on the tagged link text open the article.
                    learnAnnotated
                        .getStringAnnotations(start = offset, end = offset, tag = learnTag)
                        .firstOrNull()
                        ?.let { onOpenWebUrl(learnWhyKbArticleUrl) }
                },
            )

            // Takes whatever height is left over so that the footer and button sit at the bottom
            // of a filled body.
            Spacer(modifier = Modifier.weight(1f, fill = true))

            Row(
                modifier = Modifier.padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both children align by baseline so the icon lines up with the note text. Both
                // use the same 0.68 alpha, so they dim equally.
                Icon(
                    painter = painterResource(R.drawable.dmarc_footer_icon),
                    contentDescription = null,
                    modifier = Modifier.alignByBaseline(),
                    tint = token(ColorTokens.getColor41()).copy(alpha = 0.68f),
                )
                Text(
                    text = stringResource(R.string.dmarc_all_set_footer_note),
                    modifier = Modifier.alignByBaseline(),
                    color = token(ColorTokens.getColor41()).copy(alpha = 0.68f),
                    fontSize = 14.sp,
                )
            }

            // The 16dp horizontal padding stacks on the body's own 16dp, leaving 32dp between the
            // button and each side.
            PillButton(
                colorRole = ColorRole.Primary,
                size = ComponentSize.Large,
                onClick = { onDismiss(false) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
            ) {
                Text(text = stringResource(R.string.dmarc_all_set_button))
            }
        }
    }
}

// ColorTokens holds each colour as the packed value of a Compose Color.
private fun token(argb: Long): Color = Color(argb.toULong())

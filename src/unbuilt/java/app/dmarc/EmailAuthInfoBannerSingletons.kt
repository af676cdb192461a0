/*
 * Builds an info-type EmailAuthInfoBanner inside a Surface. Its message has a localized learn-more
 * phrase inserted into it and styled as a link. A map from that phrase to a URL is passed
 * alongside.
 */
package app.dmarc

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.banner.BannerType
import app.contentunavailable.linkTextColor
import app.resources.R
import app.text2.toAnnotatedString
import app.text2.withSubstringStyle

object EmailAuthInfoBannerSingletons {
    /**
     * Draws nothing, so it can fill a composable slot that must be given content.
     */
    val emptySlot: @Composable () -> Unit = {}

    /**
     * One learnMore string serves as the format argument of the message, the substring to style,
     * and the key of links, so the styled text and the map key are always the same text.
     * onLinkClicked is empty, so a click on the link has no effect here.
     */
    private val bannerContent: @Composable () -> Unit = {
        val learnMore = stringResource(R.string.dmarc_learn_more)
        val links = mapOf(learnMore to "https://short.example/dummy/learnMore")
        EmailAuthInfoBanner(
            BannerType.Info,
            stringResource(R.string.dmarc_banner_title),
            // The link text inside the message is shown underlined in the link color
            withSubstringStyle(
                toAnnotatedString(stringResource(R.string.dmarc_banner_message, learnMore)),
                learnMore,
                SpanStyle(
                    color = linkTextColor,
                    fontWeight = FontWeight.SemiBold,
                    textDecoration = TextDecoration.Underline,
                ),
            ),
            onLinkClicked = {},
            links = links,
        )
    }

    /**
     * Shows bannerContent on a Material Surface.
     */
    private val bannerPreview: @Composable () -> Unit = {
        Surface(content = bannerContent)
    }
}

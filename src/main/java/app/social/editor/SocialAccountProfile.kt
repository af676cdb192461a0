/*
 * Renders per-network instruction and empty-state text with an optional underlined link, plus two
 * account rows that show an avatar, an optional badge, a name and an optional trailing slot. The
 * two text composables first pick a full string and a highlight string for the network. They split
 * the full text around the first occurrence of the highlight and wrap that part in a URL link
 * annotation. The two row composables share one layout and differ only in default avatar size,
 * text style and badge size and offset.
 */
package app.social.editor

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.design.Avatar
import app.design.AvatarInitials
import com.melvevex.toolkit.model.SocialNetwork
import social.R
import ui.theme.RiseTheme

/**
 * useAlternate defaults to true here but false in ManageAccountEmptyState, and in both it only
 * changes the Facebook text.
 */
@Composable
fun CreateBusinessPageInstruction(
    socialNetwork: SocialNetwork,
    url: String,
    modifier: Modifier = Modifier,
    useAlternate: Boolean = true
) {
    // INSTAGRAM and INSTAGRAM_NATIVE share the same instruction text here, unlike in
    // ManageAccountEmptyState.
    val fullText = when (socialNetwork) {
        SocialNetwork.FACEBOOK -> if (useAlternate) stringResource(R.string.facebook_instruction_alternate) else stringResource(R.string.facebook_instruction)
        SocialNetwork.INSTAGRAM,
        SocialNetwork.INSTAGRAM_NATIVE -> stringResource(R.string.instagram_instruction)
        SocialNetwork.LINKEDIN -> stringResource(R.string.linkedin_instruction)
        else -> stringResource(R.string.social_instruction)
    }

    val linkHighlight = when (socialNetwork) {
        SocialNetwork.FACEBOOK -> stringResource(R.string.facebook_instruction_link)
        SocialNetwork.INSTAGRAM,
        SocialNetwork.INSTAGRAM_NATIVE -> stringResource(R.string.instagram_instruction_link)
        SocialNetwork.LINKEDIN -> stringResource(R.string.linkedin_instruction_link)
        else -> ""
    }

    // Only LinkedIn gets the highlighted part of the text turned into a link to the URL
    val annotatedText = if (socialNetwork == SocialNetwork.LINKEDIN) {
        // Precondition: linkHighlight must occur in fullText, since indexOf gives -1 otherwise and
        // substring(0, start) would then throw. Example: for fullText "Open Settings now" and
        // highlight "Settings", start is 5, end is 13, prefix is "Open " and suffix is " now".
        val start = fullText.indexOf(linkHighlight)
        val end = start + linkHighlight.length
        val prefix = fullText.substring(0, start)
        val suffix = fullText.substring(end, fullText.length)

        buildAnnotatedString {
            append(prefix)
            // The URL annotation marks only the highlight span as a link, so BasicText treats just
            // that segment as pointing to url.
            withLink(LinkAnnotation.Url(url)) {
                withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                    append(linkHighlight)
                }
            }
            append(suffix)
        }
    } else {
        // Every network other than LinkedIn gets plain text, so url is ignored for them.
        AnnotatedString(fullText)
    }

    // BasicText is used instead of Text so the annotated string keeps its link annotation, styled
    // with the theme body style in the primary text colour.
    BasicText(
        text = annotatedText,
        modifier = modifier,
        style = RiseTheme.typography.body.copy(
            color = RiseTheme.colors.text.primary
        )
    )
}

/**
 * Unlike CreateBusinessPageInstruction, this gives INSTAGRAM and INSTAGRAM_NATIVE separate texts
 * and links the highlight for every named network. LinkedIn reuses the instruction strings.
 */
@Composable
fun ManageAccountEmptyState(
    socialNetwork: SocialNetwork,
    url: String,
    modifier: Modifier = Modifier,
    useAlternate: Boolean = false
) {
    val fullText = when (socialNetwork) {
        SocialNetwork.FACEBOOK -> if (useAlternate) stringResource(R.string.facebook_empty_state_alternate) else stringResource(R.string.facebook_empty_state)
        SocialNetwork.INSTAGRAM -> stringResource(R.string.instagram_empty_state)
        SocialNetwork.INSTAGRAM_NATIVE -> stringResource(R.string.instagram_native_empty_state)
        SocialNetwork.LINKEDIN -> stringResource(R.string.linkedin_instruction)
        else -> stringResource(R.string.social_instruction)
    }

    val linkHighlight = when (socialNetwork) {
        // Here the Facebook link text also follows useAlternate, so it must match the alternate or
        // regular full text chosen above.
        SocialNetwork.FACEBOOK -> if (useAlternate) stringResource(R.string.facebook_empty_state_link_alternate) else stringResource(R.string.facebook_instruction_link)
        SocialNetwork.INSTAGRAM -> stringResource(R.string.instagram_instruction_link)
        SocialNetwork.INSTAGRAM_NATIVE -> stringResource(R.string.instagram_native_empty_state_link)
        SocialNetwork.LINKEDIN -> stringResource(R.string.linkedin_instruction_link)
        else -> ""
    }


    // The split runs for every network, before the isNotEmpty check. So a highlight picked above
    // must appear in its full text, or substring throws.
    val start = fullText.indexOf(linkHighlight)
    val end = start + linkHighlight.length
    val prefix = fullText.substring(0, start)
    val suffix = fullText.substring(end, fullText.length)

    // Only FACEBOOK, INSTAGRAM, INSTAGRAM_NATIVE and LINKEDIN have a non-empty highlight, so only
    // they get the link; other networks fall through to plain text.
    val annotatedText = if (linkHighlight.isNotEmpty()) {
        buildAnnotatedString {
            append(prefix)
            withLink(LinkAnnotation.Url(url)) {
                withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                    append(linkHighlight)
                }
            }
            append(suffix)
        }
    } else {
        AnnotatedString(fullText)
    }

    BasicText(
        text = annotatedText,
        modifier = modifier,
        style = RiseTheme.typography.body.copy(
            color = RiseTheme.colors.text.primary
        )
    )
}

/**
 * Default avatar is 48dp and the default name style is black with medium weight; SocialProfileItem
 * is the same row with smaller defaults.
 */
@Composable
fun SocialAccountItem(
    name: String,
    avatarUrl: String?,
    modifier: Modifier = Modifier,
    avatarSize : Dp? = 48.dp,
    style: TextStyle = RiseTheme.typography.body.copy(
        color = Color.Black,
        fontWeight = FontWeight.Medium
    ),
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    @DrawableRes iconRes: Int? = null,
    trailing: (@Composable () -> Unit)? = null
) {
    // A null avatarSize applies no size modifier, so Avatar or AvatarInitials keeps its own size.
    val avatarModifier = if (avatarSize == null) Modifier else Modifier.size(avatarSize)
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Box stacks the badge icon over the avatar, which lets align(Alignment.BottomEnd)
        // place it at the avatar's corner.
        Box {
            if (avatarUrl != null) {
                Avatar(
                    imageUrl = avatarUrl,
                    modifier = avatarModifier
                )
            } else {
                // Initials are the first two characters of name, for example "Rise" gives "Ri" and
                // "A" stays "A".
                AvatarInitials(
                    initials = if (name.length > 2) name.take(2) else name,
                    modifier = avatarModifier
                )
            }

            if (iconRes != null) {
                // The 24dp badge is aligned to the bottom-end corner and shifted 6dp right and
                // down, so it overhangs the avatar edge.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier
                        .offset(
                            x = 6.dp,
                            y = 6.dp,
                        )
                        .size(24.dp).align(Alignment.BottomEnd)
                )
            }
        }

        // weight(1f) gives the name all remaining row width, which keeps trailing at the far end.
        // softWrap false with one line and Ellipsis cuts long names with an ellipsis.
        Text(
            text = name,
            maxLines = maxLines,
            overflow = overflow,
            softWrap = false,
            style = style,
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = RiseTheme.spacing.small,
                    end = RiseTheme.spacing.small
                )
        )

        // Runs only when a trailing composable is passed; it is laid out after the weighted name.
        trailing?.invoke()
    }
}

/**
 * Same layout as SocialAccountItem, but with a 32dp default avatar, the theme primary text colour
 * and an 18dp badge shifted 5dp.
 */
@Composable
fun SocialProfileItem(
    name: String,
    avatarUrl: String?,
    modifier: Modifier = Modifier,
    avatarSize : Dp? = 32.dp,
    style: TextStyle = RiseTheme.typography.body.copy(
        color = RiseTheme.colors.text.primary
    ),
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    @DrawableRes iconRes: Int? = null,
    trailing: (@Composable () -> Unit)? = null
) {
    val avatarModifier = if (avatarSize == null) Modifier else Modifier.size(avatarSize)

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            if (avatarUrl != null) {
                Avatar(
                    imageUrl = avatarUrl,
                    modifier = avatarModifier,
                )
            } else {
                AvatarInitials(
                    initials = if (name.length > 2) name.take(2) else name,
                    modifier = avatarModifier
                )
            }

            if (iconRes != null) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier
                        .offset(
                            x = 5.dp,
                            y = 5.dp
                        )
                        .size(18.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        }

        // As in SocialAccountItem, the weighted, non-wrapping name fills the space between the
        // avatar and trailing.
        Text(
            text = name,
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = RiseTheme.spacing.small,
                    end = RiseTheme.spacing.small
                ),
            overflow = overflow,
            softWrap = false,
            maxLines = maxLines,
            style = style
        )

        trailing?.invoke()
    }
}

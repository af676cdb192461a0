/*
 * Defines a closed set of banner styles, each object fixing a background colour, a content colour
 * and a string resource that describes the banner's icon. The default icon is the outlined Info
 * icon, tinted with the style's content colour. Any subclass could pass its own icon lambda
 * instead. Every colour except Info's white text is built from a ColorTokens value through token.
 */
package app.banner

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.contentunavailable.ColorTokens
import app.design.DesignIds
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info

/**
 * contentColor defaults to the getColor41 token. iconResId is private and is read only inside the
 * default icon lambda, so it has no effect once a caller supplies its own icon. When iconResId is
 * null, the icon has no content description.
 */
sealed class BannerType(
    val backgroundColor: Color,
    val contentColor: Color = token(ColorTokens.getColor41()),
    @StringRes private val iconResId: Int? = null,
    val icon: @Composable () -> Unit = {
        // Default icon, tinted with the content color and described by iconResId when given
        Icon(
            Icons.Outlined.Info,
            contentDescription = iconResId?.let { resId ->
                stringResource(resId)
            },
            modifier = Modifier
                .sizeIn(minWidth = 24.dp, minHeight = 24.dp)
                .padding(end = 12.dp),
            tint = contentColor
        )
    }
) {
    object Warning : BannerType(
        token(ColorTokens.getColor36()),
        token(ColorTokens.getColor41()),
        DesignIds.statusIconDescription,
    )

    object Success : BannerType(
        token(ColorTokens.getColor10()),
        token(ColorTokens.getColor41()),
        DesignIds.statusIconDescription,
    )

    object Neutral : BannerType(
        token(ColorTokens.getColor22()),
        token(ColorTokens.getColor41()),
        DesignIds.neutralIconDescription,
    )

    // Info is the only style whose content colour is plain white; every other style uses the
    // getColor41 token.
    object Info : BannerType(
        token(ColorTokens.getColor26()),
        Color.White,
        DesignIds.infoIconDescription
    )

    object Error : BannerType(
        token(ColorTokens.getColor28()),
        token(ColorTokens.getColor41()),
        DesignIds.errorIconDescription,
    )

    object Promo : BannerType(
        token(ColorTokens.getColor16()),
        token(ColorTokens.getColor41()),
        DesignIds.promoIconDescription,
    )
}

// ColorTokens holds each colour as the packed value of a Compose Color.
private fun token(argb: Long): Color = Color(argb.toULong())

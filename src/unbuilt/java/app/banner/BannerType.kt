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
import n4.q1_2
import v2.c_2
import z2.q_2

/**
 * Only the default icon reads iconResId, so a subclass passing its own icon lambda gets no
 * description from it; with no iconResId the description is null.
 */
sealed class BannerType(
    val backgroundColor: Color,
    val contentColor: Color = ColorTokens.getColor41(),
    @StringRes private val iconResId: Int? = null,
    val icon: @Composable () -> Unit = {
        // Default icon, tinted with the content color and described by iconResId when given
        Icon(
            q_2.a(c_2.b_2.a),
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
    // Warning and Success share one icon description and differ only in background color.
    object Warning : BannerType(
        ColorTokens.getColor36(),
        ColorTokens.getColor41(),
        DesignIds.statusIconDescription,
    )

    object Success : BannerType(
        ColorTokens.getColor10(),
        ColorTokens.getColor41(),
        DesignIds.statusIconDescription,
    )

    object Neutral : BannerType(
        ColorTokens.getColor22(),
        ColorTokens.getColor41(),
        DesignIds.neutralIconDescription,
    )

    object Info : BannerType(
        ColorTokens.getColor26(),
        q1_2.b.i(),
        DesignIds.infoIconDescription
    )

    // Error and Promo replace the default icon, while Warning, Success, Neutral and Info keep it,
    // tinted with their content color.
    object Error : BannerType(
        ColorTokens.getColor28(),
        ColorTokens.getColor41(),
        DesignIds.errorIconDescription,
        getIconLambda()
    )

    object Promo : BannerType(
        ColorTokens.getColor16(),
        ColorTokens.getColor41(),
        DesignIds.promoIconDescription,
        getTitleLambda()
    )
}

/*
 * Draws a full-width colored banner whose background, text color and leading icon all come from a
 * BannerType. showBanner turns plain strings and an optional action into composable slots and
 * hands them to showBannerContent, which lays out the icon, a subtitle-over-message text column
 * and an optional close control in one row, with the action slot below that row. No state is kept:
 * a close tap goes straight to the caller's callback, and an action tap goes straight to onAction.
 */
package app.banner

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.AppFonts

/**
 * Always passes non-null subtitle and action lambdas, so showBannerContent always invokes both
 * slots and each lambda decides whether it draws anything. showCloseIcon keeps its default of
 * true, so banners built here always show the close control.
 */
@Composable
fun showBanner(
    type: app.banner.BannerType,
    message: String,
    onCloseTapped: () -> kotlin.Unit,
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    subtitle: String? = null,
    actionLabel: String? = null,
    onAction: (() -> kotlin.Unit)? = null
) {
    showBannerContent(
        type = type,
        message = {
            androidx.compose.material.Text(
                text = message,
                color = type.contentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.fontFamily,
            )
        },
        onClose = onCloseTapped,
        modifier = modifier,
        subtitle = {
            if (subtitle != null) {
                // The subtitle uses 16sp SemiBold, larger than the 14sp message, and
                // showBannerContent places it above the message.
                androidx.compose.material.Text(
                    text = subtitle,
                    modifier = androidx.compose.ui.Modifier.padding(bottom = 2.dp),
                    color = type.contentColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily,
                )
            }
        },
        action = {
            // The action button is only shown when both a label and a handler are given
            if (actionLabel != null && onAction != null) {
                // Transparent backgrounds mean the only visible outline is the 1dp border drawn in
                // the type's content color, so the button shows as an outline on the banner's own
                // background.
                val colors = androidx.compose.material.ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent,
                    contentColor = type.contentColor,
                    disabledBackgroundColor = Color.Transparent,
                    disabledContentColor = type.contentColor.copy(alpha = ContentAlpha.disabled),
                )
                // The Int argument to RoundedCornerShape is a percentage, so 100 rounds the ends
                // fully into a pill. fillMaxWidth stretches the button across the banner, and the
                // 4dp top padding separates it from the row above.
                androidx.compose.material.TextButton(
                    onClick = {
                        onAction()
                    },
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(top = 4.dp),
                    enabled = true,
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(100),
                    border = androidx.compose.foundation.BorderStroke(1.dp, type.contentColor),
                    colors = colors,
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp, 8.dp),
                ) {
                    // Reads the enabled content color and provides it as LocalContentColor, so the
                    // label Text, which sets no color of its own, is drawn in the type's content
                    // color.
                    val contentColor = colors.contentColor(true).value
                    androidx.compose.runtime.CompositionLocalProvider(
                        LocalContentColor provides contentColor
                    ) {
                        androidx.compose.material.Text(
                            text = actionLabel,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = AppFonts.fontFamily,
                        )
                    }
                }
            }
        }
    )
}

@Composable
fun showBannerContent(
    type: app.banner.BannerType,
    message: @Composable (() -> kotlin.Unit),
    onClose: () -> kotlin.Unit,
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    subtitle: (@Composable () -> kotlin.Unit)? = null,
    action: (@Composable () -> kotlin.Unit)? = null,
    showCloseIcon: Boolean = true
) {
    // The caller's modifier comes before background and padding, so any padding it adds falls
    // outside the colored area, while the 12dp padding sits inside it.
    Column(
        modifier = modifier
            .background(type.backgroundColor)
            .fillMaxWidth()
            .padding(12.dp)
    ) {
        Row(
            modifier = androidx.compose.ui.Modifier
                .background(type.backgroundColor)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            type.icon()
            // weight(1f) gives this column whatever width the icon and close control leave, so
            // long text wraps instead of pushing the close control out of the row.
            Column(
                modifier = androidx.compose.ui.Modifier.weight(1.0f)
            ) {
                subtitle?.invoke()
                message()
            }
            // The click target is the wrapping Column, with the Button role for accessibility. The
            // "close_icon" test tag lets UI tests find it, and the 24dp minimum size keeps the
            // icon from shrinking below that.
            if (showCloseIcon) {
                Column(
                    modifier = androidx.compose.ui.Modifier
                        .padding(start = 8.dp)
                        .clickable(role = Role.Button, onClick = onClose)
                        .testTag("close_icon"),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null as String?,
                        modifier = androidx.compose.ui.Modifier.sizeIn(minWidth = 24.dp, minHeight = 24.dp),
                        tint = type.contentColor
                    )
                }
            }
        }
        // The action is drawn below the row, not inside it, so its full-width button spans the
        // whole banner instead of sharing space with the icon and text.
        Column {
            action?.invoke()
        }
    }
}

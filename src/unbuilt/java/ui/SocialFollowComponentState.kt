package ui

import app.layout.HorizontalAlignment
import app.layout.SocialFollowBlock
import app.layout.Spacing
import app.theme.ThemeColor

/**
 * Being a data class, two states with equal fields, including icon list contents, compare equal.
 */
data class SocialFollowComponentState(
    val alignment: HorizontalAlignment,
    val iconStyle: SocialFollowBlock.IconStyle,
    val icons: List<Any?>,
    val width: Int,
    val spacerLevel: Int,
    val horizontalPadding: Boolean,
    val verticalPadding: Boolean,
    val backgroundColor: ThemeColor,
    val padding: Spacing
)

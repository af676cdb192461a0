/*
 * Immutable holder of a social-follow block's layout and styling settings. As a data class, it
 * compares by value and offers copy, so changing one setting yields a new, unequal instance.
 */
package ui

import app.layout.HorizontalAlignment
import app.layout.SocialFollowBlock
import app.layout.Spacing
import app.link.Color2

data class SocialFollowComponentState(
    val alignment: HorizontalAlignment,
    val iconStyle: SocialFollowBlock.IconStyle,
    val icons: List<SocialFollowBlock.Icon2>,
    val width: Int,
    val spacerLevel: Int,
    val horizontalPadding: Boolean,
    val verticalPadding: Boolean,
    val backgroundColor: Color2,
    val padding: Spacing
)

/*
 * Bundles the alignment, icons, icon style, background and padding that a social share component
 * is drawn with.
 */
package ui

import app.link.Color2
import app.layout.HorizontalAlignment
import app.layout.SocialShareComponent
import app.layout.Spacing

/**
 * Two states compare equal field by field, including the icons list.
 */
data class SocialShareComponentState(
    val alignment: HorizontalAlignment,
    val iconStyles: SocialShareComponent.IconStyles,
    val icons: List<SocialShareComponent.Icon>,
    val horizontalPadding: Boolean,
    val verticalPadding: Boolean,
    val backgroundColor: Color2,
    val padding: Spacing
)

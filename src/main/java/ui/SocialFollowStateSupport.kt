package ui

import app.layout.SocialFollowBlock

/**
 * The icons are copied into a new list, so later changes to the block's own list do not change the
 * snapshot.
 */
fun SocialFollowBlock.captureState(): SocialFollowComponentState {
    return SocialFollowComponentState(
        alignment = alignment,
        iconStyle = iconStyle,
        icons = icons.toList(),
        width = getWidth(),
        spacerLevel = getSpacerLevel(),
        horizontalPadding = isHorizontalPadding,
        verticalPadding = isVerticalPadding,
        backgroundColor = backgroundColor,
        padding = padding,
    )
}

fun SocialFollowBlock.applyState(state: SocialFollowComponentState) {
    alignment = state.alignment
    setIconStyle(state.iconStyle)
    setIcons(state.icons)
    setWidth(state.width)
    setSpacerLevel(state.spacerLevel)
    isHorizontalPadding = state.horizontalPadding
    isVerticalPadding = state.verticalPadding
}

/**
 * True as soon as one field the editor changes differs from the block. IconStyle is no data class,
 * so its shape and colour are compared.
 */
fun SocialFollowBlock.isStateChanged(state: SocialFollowComponentState): Boolean {
    return alignment != state.alignment ||
            iconStyle.shape != state.iconStyle.shape ||
            iconStyle.color != state.iconStyle.color ||
            icons != state.icons ||
            getWidth() != state.width ||
            getSpacerLevel() != state.spacerLevel ||
            isHorizontalPadding != state.horizontalPadding ||
            isVerticalPadding != state.verticalPadding
}

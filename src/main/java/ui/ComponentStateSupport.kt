/*
 * Snapshots a social share component's settings into a SocialShareComponentState, writes a
 * snapshot back onto the component, and checks the live component against a snapshot.
 * isStateChanged needs a baseline, such as one taken earlier by captureState.
 */
package ui

import app.layout.SocialShareComponent

/**
 * The icons list is copied with toList, so later in-place edits to the component's own list leave
 * the snapshot unchanged.
 */
fun SocialShareComponent.captureState(): SocialShareComponentState {
    return SocialShareComponentState(
        alignment = alignment,
        iconStyles = iconStyles,
        icons = icons.toList(),
        horizontalPadding = isHorizontalPadding,
        verticalPadding = isVerticalPadding,
        backgroundColor = backgroundColor,
        padding = padding,
    )
}

fun SocialShareComponent.applyState(
    state: SocialShareComponentState,
) {
    alignment = state.alignment
    iconStyles = state.iconStyles
    icons = state.icons
    isHorizontalPadding = state.horizontalPadding
    isVerticalPadding = state.verticalPadding
    backgroundColor = state.backgroundColor
}

/**
 * Returns true as soon as any one field, padding included, differs from the snapshot under its
 * equals check.
 */
fun SocialShareComponent.isStateChanged(
    currentComponentState: SocialShareComponentState,
): Boolean {
    return alignment != currentComponentState.alignment ||
            iconStyles != currentComponentState.iconStyles ||
            icons != currentComponentState.icons ||
            isHorizontalPadding != currentComponentState.horizontalPadding ||
            isVerticalPadding != currentComponentState.verticalPadding ||
            !(backgroundColor == currentComponentState.backgroundColor) ||
            padding != currentComponentState.padding
}

package ui

import app.layout.ButtonComponent

/**
 * True as soon as any listed field differs from the captured state; fields not listed here never
 * count as a change.
 */
fun ButtonComponent.isStateChanged(currentComponentState: ButtonComponentState) =
    content != currentComponentState.content ||
            fontFamily != currentComponentState.fontFamily ||
            fontSize != currentComponentState.fontSize ||
            color != currentComponentState.color ||
            backgroundColor != currentComponentState.backgroundColor ||
            isBold != currentComponentState.isBold ||
            isItalic != currentComponentState.isItalic ||
            isUnderline != currentComponentState.isUnderline ||
            link != currentComponentState.link ||
            alignment != currentComponentState.alignment ||
            innerPadding != currentComponentState.innerPadding ||
            paddingInline != currentComponentState.style

/**
 * Snapshot of the current values. For content "Buy" equal to contentText, the selection is 0..3;
 * otherwise it is 3..3.
 */
fun ButtonComponent.captureState() = ButtonComponentState(
    content = content,
    fontFamily = fontFamily,
    fontSize = fontSize,
    color = color,
    backgroundColor = backgroundColor,
    isBold = isBold,
    isUnderline = isUnderline,
    isItalic = isItalic,
    link = link,
    alignment = alignment,
    // Whole content selected while it still equals contentText, otherwise the cursor sits at the end
    selectionRange = if(content == contentText) IntRange(0,content.length) else IntRange(content.length,content.length),
    paddingInline = paddingInline,
    innerPadding = innerPadding,
    cornerRadius = cornerRadius,
    border = border,
    blockBackground = blockBackground,
    widthValue = widthValue,
    widthUnit = widthUnit
)

/**
 * Writes back only the fields listed here; the other captured fields keep the component's current
 * values.
 */
fun ButtonComponent.applyState(state: ButtonComponentState) {
    content = state.content
    fontFamily = state.fontFamily
    fontSize = state.fontSize
    color = state.color
    backgroundColor = state.backgroundColor
    isBold = state.isBold
    isItalic = state.isItalic
    isUnderline = state.isUnderline
    link = state.link
    alignment = state.alignment
    innerPadding = state.innerPadding
    paddingInline = state.style
}

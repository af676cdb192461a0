/*
 * Extension functions snapshot a ButtonComponent's text and styling into a ButtonComponentState,
 * compare the live component against a snapshot, and write a snapshot back through the component's
 * setters. captureState and applyState form the round trip, and isStateChanged reports true as
 * soon as any compared property differs.
 */
package ui

import app.layout.ButtonComponent

/**
 * Short-circuit OR: evaluation stops at the first differing property, so the remaining getters are
 * not called.
 */
fun ButtonComponent.isStateChanged(currentComponentState: ButtonComponentState) =
    getContent() != currentComponentState.content ||
            getFontFamily() != currentComponentState.fontFamily ||
            getFontSize() != currentComponentState.fontSize ||
            getColor() != currentComponentState.color ||
            getBackgroundColor() != currentComponentState.backgroundColor ||
            isBold != currentComponentState.isBold ||
            isItalic != currentComponentState.isItalic ||
            isUnderline != currentComponentState.isUnderline ||
            link != currentComponentState.link ||
            alignment != currentComponentState.alignment ||
            innerPadding != currentComponentState.innerPadding ||
            paddingInline != currentComponentState.style

/**
 * Example: content "Buy" still equal to its contentText gives the inclusive range 0..3; after
 * editing it to "Buy now" it gives 7..7.
 */
fun ButtonComponent.captureState() = ButtonComponentState(
    content = getContent(),
    fontFamily = getFontFamily(),
    fontSize = getFontSize(),
    color = getColor(),
    backgroundColor = getBackgroundColor(),
    isBold = isBold,
    isUnderline = isUnderline,
    isItalic = isItalic,
    link = link,
    alignment = alignment,
    // Whole content selected while it still equals contentText, otherwise the cursor sits at the end
    selectionRange = if(getContent() == getContentText()) IntRange(0,getContent().length) else IntRange(getContent().length,getContent().length),
    margin = paddingInline,
    innerPadding = innerPadding,
    cornerRadius = cornerRadius,
    border = getBorder(),
    blockBackground = blockBackground,
    width = getWidthValue(),
    widthUnit = getWidthUnit()
)

/**
 * Sets text and styling only; cornerRadius, border, blockBackground and width from the snapshot
 * are not written back.
 */
fun ButtonComponent.applyState(state: ButtonComponentState) {
    setContent(state.content)
    setFontFamily(state.fontFamily)
    setFontSize(state.fontSize)
    setColor(state.color)
    setBackgroundColor(state.backgroundColor)
    setBold(state.isBold)
    setItalic(state.isItalic)
    setUnderline(state.isUnderline)
    link = state.link
    alignment = state.alignment
    setInnerPadding(state.innerPadding)
    setPadding(state.style)
}

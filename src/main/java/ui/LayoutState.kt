/*
 * Copies a Divider's five style fields into a DividerComponentState, compares them against one,
 * and writes them back onto the divider.
 */
package ui

import app.layout.Divider

/**
 * True as soon as any one of the five fields differs by equals.
 */
fun Divider.isStateChanged(state: DividerComponentState) = format != state.format ||
        alignment != state.alignment ||
        padding != state.padding ||
        width != state.width ||
        color != state.color

fun Divider.captureState() = DividerComponentState(format, alignment, padding, width, color)

fun Divider.applyState(state: DividerComponentState) {
    format = state.format
    alignment = state.alignment
    padding = state.padding
    width = state.width
    color = state.color
}

/*
 * Converts in both directions between the toolbar's InlinePadding and InlineMargin models and the
 * layout's Spacing and Insets2 values.
 */
package blockeditor

import app.layout.Insets2
import app.layout.Spacing

object SpacingMappers {
    fun toPaddingValues(model : EditorToolbar.InlinePadding) = computePaddingValues(model)
    fun toPaddingOffset(model : EditorToolbar.InlinePadding) = computeOffsetValues(model)
    fun toPaddingState(model : Spacing) = computePaddingState(model)
    fun toMarginState(model : Insets2) =
        when(model) {
            is Insets2.Edges  -> {
                EditorToolbar.InlineMargin(
                    top = model.top,
                    bottom = model.bottom,
                    left = model.left,
                    right = model.right,
                )
            }
        }

    /**
     * Follows the same rule as padding: with applyToAll, top is spread to all four edges.
     */
    fun toMarginValues( model: EditorToolbar.InlineMargin)  =
        if (model.applyToAll) {
            Insets2.Edges(top = model.top, left = model.top, right = model.top, bottom = model.top)
        } else {
            Insets2.Edges(top = model.top, left = model.left, right = model.right, bottom = model.bottom)
        }
    /**
     * Four-edge spacing fills top, bottom, left and right, with vertical and horizontal set to 0.
     * Sides(horizontal = 8, vertical = 4) yields vertical 4, horizontal 8 and zero edges. Other
     * Spacing kinds give DEFAULT.
     */
    private fun computePaddingState(model: Spacing) : EditorToolbar.InlinePadding {
        return when(model) {
            is Spacing.Edges -> EditorToolbar.InlinePadding(
                top = model.top,
                bottom = model.bottom,
                left = model.left,
                right = model.right,
                vertical = 0,
                horizontal = 0)
            is Spacing.Sides -> EditorToolbar.InlinePadding(
                top = 0,
                bottom = 0,
                left = 0,
                right = 0,
                vertical = model.vertical,
                horizontal = model.horizontal)
            else -> EditorToolbar.InlinePadding.DEFAULT
        }
    }
    /**
     * With applyToAll, top is copied to every edge, so top = 12 gives Edges(12, 12, 12, 12) and
     * the other fields are ignored.
     */
    private fun computePaddingValues(model: EditorToolbar.InlinePadding)  =
        if (model.applyToAll) {
            Spacing.Edges(top = model.top, left = model.top, right = model.top, bottom = model.top)
        } else {
            Spacing.Edges(top = model.top, left = model.left, right = model.right, bottom = model.bottom)
        }

    /**
     * Button padding uses only the pair; with applyToAll the vertical value fills both, so
     * vertical = 6 gives Sides(horizontal = 6, vertical = 6).
     */
    private fun computeOffsetValues(model: EditorToolbar.InlinePadding)  =
        if (model.applyToAll) {
            Spacing.Sides(horizontal = model.vertical, vertical = model.vertical)
        } else {
            Spacing.Sides(horizontal = model.horizontal, vertical = model.vertical)
        }

}

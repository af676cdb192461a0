package app.editor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Columns must be positive, because zero divides by zero in the row count. An empty list gives
 * zero rows and an empty Column.
 */
@Composable
fun <T> VerticalGrid(
    items: List<T>,
    columns: Int,
    modifier: Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable RowScope.(T) -> Unit
) {
    // FIND THE SMALLEST NUMBER OF ROWS REQUIRED TO FORMAT A GRID
    val rows = (items.size + columns - 1) / columns

    // BUILD THE GRID USING A PAIR OF ROW AND COLUMN ELEMENTS
    Column(
        modifier = modifier.padding(contentPadding),
    ) {
        for (r in 0 until rows) {
            Row {
                // LOOP ACROSS EACH ROW, AND DRAW OUT THE ELEMENTS FOR THAT ROW
                for (c in 0 until columns) {
                    // Items fill row by row. With 3 columns, index 7 sits at row 2, column 1
                    // (2*3+1).
                    val unlayedItem = r * columns + c
                    if (unlayedItem < items.size) {
                        // Filled cells and spacers all take weight 1, so columns keep equal width
                        // even in a short last row.
                        Box(Modifier.weight(1f), propagateMinConstraints = true) {
                            val item = items[unlayedItem]
                            this@Row.content(item)
                        }
                    } else {
                        // PAD FILLER ONTO GRID SLOTS, WHICH WILL FUNCTION AS EMPTY CELLS
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/*
 * Stores three composable lambdas that each map an enabled flag and a primary flag to a colour.
 * The background, border and content accessors each call their matching lambda with the same two
 * flags. Because the lambdas are composable, they can read theme values at the call site.
 */
package app.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class RiseButtonColors(
    private val backgroundColorFn: @Composable ((Boolean, Boolean) ->
    Color),
    private val contentColorFn: @Composable ((Boolean, Boolean) ->
    Color),
    private val borderColorFn: @Composable ((Boolean, Boolean) ->
    Color),
) {
    
    @Composable
    fun backgroundColor(enabled: Boolean, primary: Boolean): Color {
        return backgroundColorFn.invoke(enabled, primary)
    }
    
    @Composable
    fun borderColor(enabled: Boolean, primary: Boolean): Color {
        return borderColorFn.invoke(enabled, primary)
    }
    
    @Composable
    fun contentColor(enabled: Boolean, primary: Boolean): Color {
        return contentColorFn.invoke(enabled, primary)
    }
}

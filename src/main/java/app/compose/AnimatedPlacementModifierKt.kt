/*
 * Adds a placement-animation modifier whose LayoutSizeTracker is bound to a coroutine scope tied
 * to the composition.
 */
package app.compose

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

public fun Modifier.animatePlacement(): Modifier {
    return composed {
        val scope = rememberCoroutineScope()
        // remember keeps one tracker instance across recompositions at each call site.
        val modifier = remember {
            LayoutSizeTracker(scope)
        }
        then(modifier)
    }
}

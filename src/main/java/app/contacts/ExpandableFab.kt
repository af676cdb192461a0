/*
 * Draws a floating action button that, when expanded, lays a tappable scrim over the window and
 * slides extra content in from the right near the button. The outer box records its own window
 * position and the button records its size; those values shift the scrim back to the window's
 * top-left corner and set its padding. One transition state, retargeted from the expanded flag on
 * each recomposition, drives both the scrim fade and the content slide. Tapping the scrim calls
 * onDismiss and tapping the button calls onCollapse; expanded is only read here, never changed.
 */
package app.contacts

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.theme.ContactsColors

@Composable
fun ExpandableFab(
    expanded: Boolean,
    expandableContent: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    onCollapse: () -> Unit = {},
) {
    // Last measured button size in pixels. It stays zero until the button has been laid out, and
    // it feeds the scrim's bottom padding.
    var contentSize by remember { mutableStateOf(IntSize.Zero) }
    // Negated window x of the outer box in pixels. It and yOffset start at zero before the first
    // layout pass.
    var xOffset by remember { mutableFloatStateOf(0f) }
    var yOffset by remember { mutableFloatStateOf(0f) }
    // Remembered so the same spec is reused across recompositions: the content starts one full
    // width to the right and fades in from 30% opacity over 250 ms.
    val enterTransition = remember {
        slideIn(tween(250, easing = LinearOutSlowInEasing)) { IntOffset(it.width, 0) } +
            fadeIn(tween(250, easing = LinearOutSlowInEasing), 0.3f)
    }
    val expandTransition = remember { MutableTransitionState(false) }
    // The state starts hidden and is retargeted on every recomposition, so a change in expanded
    // plays the enter or exit animation instead of jumping.
    expandTransition.targetState = expanded
    // Mirrors the enter spec: the content slides out by its own width to the right and fades to
    // 30% opacity over 250 ms.
    val exitTransition = remember {
        slideOut(tween(250, easing = LinearOutSlowInEasing)) { IntOffset(it.width, 0) } +
            fadeOut(tween(250, easing = LinearOutSlowInEasing), 0.3f)
    }
    // These are converted with the current density because offset takes Dp, while layout positions
    // arrive in pixels.
    val xOffsetDp = xOffset.toDp()
    val yOffsetDp = yOffset.toDp()

    Box(
        // Remembers the negated window position so the overlay can be moved back to the origin
        modifier = modifier.onGloballyPositioned {
            xOffset = -it.positionInWindow().x
            yOffset = -it.positionInWindow().y
        },
        contentAlignment = Alignment.BottomEnd
    ) {
        // Backdrop and content
        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset(xOffsetDp, yOffsetDp)
        ) {
            AnimatedVisibility(
                visibleState = expandTransition,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Adds the stored window y offset to the button height in pixels, then converts
                // the sum to Dp.
                val bottomPadding = (yOffset + contentSize.height).toDp()
                // Backdrop scrim
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ContactsColors.scrim())
                        .clickable { onDismiss() }
                        .padding(end = xOffset.toDp(), bottom = bottomPadding),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.End
                ) {
                    // Expandable content
                    AnimatedVisibility(
                        visibleState = expandTransition,
                        enter = enterTransition,
                        exit = exitTransition
                    ) {
                        // The caller's items sit at the bottom-end corner of the column, above the
                        // spacer, because of the Bottom arrangement and End alignment.
                        expandableContent()
                    }
                    // Leaves a 16 dp gap below the expandable content.
                    Spacer(Modifier.height(16.dp))
                }
            }
        }

        // Floating action button
        FloatingActionButton(
            onClick = onCollapse,
            modifier = Modifier.onGloballyPositioned { contentSize = it.size },
            shape = RoundedCornerShape(16.dp)
        ) {
            // The caller supplies only the icon. The button calls onCollapse whether or not the
            // content is showing.
            icon()
        }
    }
}

@Composable
private fun Float.toDp(): Dp = with(LocalDensity.current) { this@toDp.toDp() }

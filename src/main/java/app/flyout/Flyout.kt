/*
 * Shows a callout-shaped guide popup next to an anchor composable whose window bounds are tracked
 * in a FlyoutState. A caller creates the state with rememberFlyoutState and adds
 * addFlyoutStateHandler to the anchor, so each layout pass writes the anchor's bounds into the
 * state. The caller then calls Flyout. Flyout passes the state to FlyoutContent, which opens a
 * Popup placed by the state's position provider and builds the CalloutShape. GuideFlyoutContent
 * draws the title, close button, body, secondary text and action button inside that shape. The
 * close button reports dismissal as true, and the popup's own dismiss request reports false.
 */
package app.flyout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.common.R

@Composable
fun Flyout(
    flyoutItem: FlyoutItem,
    flyoutState: FlyoutState,
    modifier: Modifier = Modifier,
    transitionSpec: FlyoutTransitionSpec = FlyoutTransitionSpec(false, false),
    onButtonClick: () -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    // FlyoutContent builds the shape inside the popup and passes it to this lambda, so
    // GuideFlyoutContent gets it as `it`.
    FlyoutContent(
        flyoutState = flyoutState,
        isShown = transitionSpec.isShown,
        isDismissible = transitionSpec.isDismissible,
        onDismiss = onDismiss
    ) {
        GuideFlyoutContent(
            shape = it,
            title = flyoutItem.title,
            content = flyoutItem.content,
            buttonText = flyoutItem.buttonText,
            secondaryText = flyoutItem.secondaryText,
            modifier = modifier,
            transitionSpec = transitionSpec,
            onButtonClick = onButtonClick,
            onDismiss = onDismiss
        )
    }
}

/**
 * Nothing is composed in inspection mode, when flyoutState.dismissable is false, or when
 * hasAnchorSize() is false. With rememberFlyoutState's defaults, dismissable is false, so no popup
 * appears until a caller passes true.
 */
@Composable
private fun FlyoutContent(
    flyoutState: FlyoutState,
    isShown: Boolean = true,
    isDismissible: Boolean = true,
    onDismiss: (Boolean) -> Unit,
    content: @Composable (Shape) -> Unit
) {
    // Il popup non viene mostrato quando isPreview è attivo.
    if (!LocalInspectionMode.current && flyoutState.dismissable && flyoutState.hasAnchorSize()) {
        // Back-press dismissal follows isShown and outside-click dismissal follows isDismissible.
        // Either route ends in onDismiss(false).
        Popup(
            popupPositionProvider = flyoutState.positionProvider,
            // Il Popup si è chiuso, segnaliamo al sistema di scartarlo.
            onDismissRequest = { onDismiss(false) },
            properties = PopupProperties(
                dismissOnBackPress = isShown,
                dismissOnClickOutside = isDismissible
            )
        ) {
            // La freccia va dalla parte opposta rispetto al posizionamento.
            val pointerDirection = if (flyoutState.placement == FlyoutState.Placement.BOTTOM) {
                CalloutShape.ArrowPosition.TOP
            } else {
                CalloutShape.ArrowPosition.BOTTOM
            }
            // scrollOffset goes in as the width of a Size with zero height, for example a
            // scrollOffset of 24 gives Size(24f, 0f).
            val calloutShape = CalloutShape(
                16.dp,
                32.dp,
                16.dp,
                pointerDirection,
                Size(flyoutState.scrollOffset.toFloat(), 0f)
            )
            // The body is composed inside the Popup, so it moves with the popup's position.
            content(calloutShape)
        }
    }

}

@Composable
private fun GuideFlyoutContent(
    shape: Shape,
    title: String,
    content: AnnotatedString,
    buttonText: String,
    secondaryText: String,
    modifier: Modifier = Modifier,
    transitionSpec: FlyoutTransitionSpec,
    onButtonClick: () -> Unit,
    onDismiss: (Boolean) -> Unit
) {
    // The padding comes before shadow and background, so the 16.dp above and below lies outside
    // the drawn callout. The shadow and fill share one shape and follow the arrow outline. Width
    // is kept between 200.dp and 300.dp.
    Column(modifier = modifier
        .padding(top = 16.dp, bottom = 16.dp)
        .widthIn(min = 200.dp, max = 300.dp)
        .shadow(elevation = 2.dp, shape = shape)
        .background(transitionSpec.backgroundColor, shape)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all the width left in the row, which keeps the close
            // button at the end.
            Text(
                text = title,
                modifier = Modifier.weight(1f).padding(start = 16.dp),
                color = transitionSpec.textColor,
                fontSize = transitionSpec.titleFontSize,
                fontWeight = FontWeight.Bold
            )
            // Reporting true here lets the caller tell this explicit close apart from the popup's
            // own dismiss request, which reports false.
            IconButton(
                onClick = { onDismiss(true) }
            ) {
                Icon(
                    Icons.Default.Close,
                    contentDescription = stringResource(R.string.close),
                    tint = transitionSpec.textColor
                )
            }
        }
        Row(modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)) {
            Text(
                text = content,
                color = transitionSpec.textColor,
                fontSize = transitionSpec.contentFontSize
            )
        }
        Row(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The secondary text takes the spare width, which pushes the button to the end of the
            // row.
            Text(
                text = secondaryText,
                modifier = Modifier.weight(1f),
                color = transitionSpec.textColor,
                fontSize = transitionSpec.secondaryFontSize
            )
            Button(
                onClick = onButtonClick
            ) { Text(buttonText) }
        }
    }
}

@Composable
fun rememberFlyoutState(
    initialBounds: Rect = Rect(Offset.Zero, Size.Zero),
    expanded: Boolean = false,
    dismissable: Boolean = false
): FlyoutState {
    // The state is keyed only on initialBounds. A change to expanded or dismissable alone keeps
    // the earlier state.
    return remember(initialBounds) {
        FlyoutState(initialBounds, expanded, dismissable)
    }
}

/**
 * onGloballyPositioned runs each time the anchor is placed, so the state follows the anchor as it
 * moves or resizes.
 */
fun Modifier.addFlyoutStateHandler(flyoutState: FlyoutState): Modifier {
    return this.onGloballyPositioned { updateBounds(flyoutState, it) }
}

private fun updateBounds(anchorState: FlyoutState, coordinates: LayoutCoordinates) {
    // Replacing bounds with the window-relative rectangle lets the state read the anchor's current
    // size and place the popup against it.
    anchorState.bounds = coordinates.boundsInWindow()
}

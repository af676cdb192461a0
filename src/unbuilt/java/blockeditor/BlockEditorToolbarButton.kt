/*
 * Draws a selectable toolbar button: the selected and enabled flags pick content and container
 * colors from ToolbarButtonColors, which animate on change and feed the content below. The column
 * is the clickable target and holds a shaped, padded box for the content and an optional label
 * beneath it. When selected, the button also asks an enclosing scroll container to bring it into
 * view.
 */
package blockeditor

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

@Composable
fun BlockEditorToolbarButton(
  selected: Boolean,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  elevation: ButtonElevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 4.dp),
  shape: Shape = MaterialTheme.shapes.small,
  border: BorderStroke? = null,
  colors: ToolbarButtonColors = ToolbarButtonDefaults.buttonColors(),
  contentPadding: PaddingValues = ToolbarButtonDefaults.contentPadding,
  showLabel: Boolean = true,
  bringIntoViewOnSelect: Boolean = true,
  content: @Composable () -> Unit,
  label: @Composable () -> Unit,
) {
  // Remembered so the same requester survives recomposition; it is attached to the column, so the
  // label is scrolled into view along with the box.
  val bringIntoViewRequester = remember { BringIntoViewRequester() }

  // Scroll the button into view once it becomes selected.
  LaunchedEffect(selected) {
    // The effect is keyed only on selected, so it also runs on first composition, and a button
    // that starts selected scrolls at once, while toggling bringIntoViewOnSelect alone does not
    // re-run it.
    if (selected && bringIntoViewOnSelect) {
      bringIntoViewRequester.bringIntoView()
    }
  }

  // When selected or enabled changes, the color animates from its current value to the new target
  // rather than jumping.
  val contentColor by animateColorAsState(
    targetValue = colors.contentColorValue(selected, enabled).value,
    label = "contentColor",
  )
  val backgroundColor by animateColorAsState(
    targetValue = colors.containerColorValue(selected, enabled).value,
    label = "backgroundColor",
  )

  // Alpha is taken from the animated color, so a target with alpha 0.5 gives both color and alpha
  // locals 0.5 for content and label.
  CompositionLocalProvider(
    LocalContentColor provides contentColor,
    LocalContentAlpha provides contentColor.alpha,
  ) {
    // The click and its unbounded ripple with a fixed radius cover the whole column, label
    // included, not just the shaped box; the minimum size holds even for tiny content.
    Column(
      modifier = modifier
        .bringIntoViewRequester(bringIntoViewRequester)
        .defaultMinSize(
          minWidth = ToolbarButtonDefaults.minWidth,
          minHeight = ToolbarButtonDefaults.minHeight,
        )
        .clickable(
          interactionSource = interactionSource,
          indication = ripple(bounded = false, radius = ToolbarButtonDefaults.rippleRadius),
          enabled = enabled,
          role = Role.Button,
          onClick = onClick,
        ),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Only the content gets the button text style; the label sits outside this block and uses
      // the surrounding style.
      ProvideTextStyle(MaterialTheme.typography.button) {
        // Padding comes after background, so the background fills the padded area and the content
        // is inset by contentPadding.
        Box(
          modifier = Modifier
            .then(if (border != null) Modifier.border(border, shape) else Modifier)
            .background(backgroundColor, shape)
            .padding(contentPadding),
          contentAlignment = Alignment.Center,
        ) {
          content()
        }
      }
      // With showLabel false the label is not composed at all, and the column keeps its minimum
      // size.
      if (showLabel) {
        label()
      }
    }
  }
}

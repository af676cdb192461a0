/*
 * Draws the block editor's bottom toolbar as one horizontally scrolling row, emitting a control
 * for each ButtonId in list order. Fill-colour buttons become a swatch button, and every other
 * kind becomes an icon over a caption inside an EditorIconButton. A button is enabled only when
 * both the toolbar and the button itself are, and each button carries its id as a test tag. Every
 * click goes back through onButtonClick.
 */
package blockeditor

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.editor.CpeId
import app.editor.EditorIconButton
import app.editor.argbToColorLong
import com.melvevex.newton.editor.ButtonId
import design.toolbar.renderFillColorButton
import ui.theme.RiseTheme

/**
 * The block editor's bottom toolbar: one button per [ButtonId] the block's presenter offers, in a
 * row that scrolls sideways. Like the editor's toolbar, a button's label id is in its labelId and
 * its drawable in icon (or drawableId). [selectedId] (the spacer's height button) is drawn highlighted;
 * blocks with side controls centre their few buttons.
 */
@Composable
internal fun blockToolbar(
    buttons: List<ButtonId>,
    enabled: Boolean,
    onButtonClick: (ButtonId) -> Unit,
    selectedId: CpeId?,
    sideControls: Boolean,
) {
    // The white background comes before the navigation-bar inset, so it also fills the area behind
    // the system navigation bar; the padding sits outside the scrolling content, so it stays put
    // while the buttons slide.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = if (sideControls) Arrangement.Center else Arrangement.Start,
    ) {
        for (item in buttons) {
            // Its selected look comes from item.selected rather than selectedId, and its indicator
            // shows only for focusable items.
            if (item is ButtonId.FillColorButton) {
                renderFillColorButton(
                    label = item.label,
                    fillColor = argbToColorLong(item.color),
                    selected = item.selected,
                    enabled = enabled && item.enabled,
                    showIndicator = item.focusable,
                    modifier = Modifier.testTag(item.id.id),
                    onClick = { onButtonClick(item) }
                )
                // Skips the icon button below, so a fill-colour button is drawn once.
                continue
            }
            // Only these four kinds carry an icon, with an explicit icon taking precedence over
            // drawableId; any other kind gets none and shows just its caption.
            val icon = when (item) {
                is ButtonId.LauncherButton -> item.icon ?: item.drawableId
                is ButtonId.ToggleButton -> item.icon ?: item.drawableId
                is ButtonId.SelectionButton -> item.icon ?: item.drawableId
                is ButtonId.StepperButton -> item.icon ?: item.drawableId
                else -> null
            }
            // A pressed toggle is highlighted even when selectedId is null or points at another
            // button.
            val highlighted = item.id == selectedId || (item is ButtonId.ToggleButton && item.pressed)
            EditorIconButton(
                // The presenters read a toggle's pressed as the state wanted: a tap hands it over flipped.
                onClick = { onButtonClick(if (item is ButtonId.ToggleButton) item.copy(pressed = !item.pressed) else item) },
                modifier = Modifier.testTag(item.id.id),
                enabled = enabled && item.enabled,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The box keeps its 42 dp size with or without an icon, so captions line up
                    // across the row.
                    Box(Modifier.size(42.dp), contentAlignment = Alignment.Center) {
                        if (icon != null) {
                            // No content description is given, because the caption below already
                            // names the button.
                            Icon(
                                painter = painterResource(icon),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = if (highlighted) RiseTheme.colors.btn.main else RiseTheme.colors.icon.primary,
                            )
                        }
                    }
                    Text(text = stringResource(item.labelId), style = RiseTheme.typography.caption)
                }
            }
        }
    }
}

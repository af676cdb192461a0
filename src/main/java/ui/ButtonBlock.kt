/*
 * Renders an editor button block in Compose. ButtonBlock subscribes to the editor view model for
 * the current selection and for updates that name its own id, and re-captures a
 * ButtonComponentState snapshot on each such update. It passes that snapshot to
 * ButtonBlockContent, which lays out margin, alignment, width, background, border and padding
 * around its content slot. The label comes from ButtonBlockTextContent, which rebuilds its
 * TextStyle whenever a style input changes. toInsets and sizeModifier turn Spacing values and
 * width/unit pairs into Compose padding and width constraints.
 */
package ui

import androidx.compose.ui.platform.testTag
import com.melvevex.toolkit.R
import app.editor.EditorConfigLocal
import app.editor.applyMargin
import app.editor.selectableBlock
import app.editor.toComposeColor
import app.font.toTypefaceRequest
import app.layout.ButtonComponent
import app.layout.HorizontalAlignment
import app.layout.Spacing
import app.link.Color2
import app.modifier.enabledStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.melvevex.newton.editor.LocalEditorViewModel
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.background
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn

@Composable
fun ButtonBlock(cpeid: String, initialState: ButtonComponentState) {
    val viewModel = LocalEditorViewModel.current
    // Starts as null, so no block is highlighted until liveState emits; distinctUntilChanged
    // avoids new values when other state changes but the selection stays the same.
    val selectedId by produceState<String?>(null) {
        viewModel.liveState
            .map { state -> state.selectedComponentId }
            .distinctUntilChanged()
            .collect { value = it }
    }
    // Begins with initialState and refreshes only for emissions where `cpeid in it` holds; if the
    // component is then missing or not a ButtonComponent, the previous snapshot is kept.
    val blockState by produceState(initialState) {
        viewModel.uiStateFlow.filter { cpeid in it }.collect {
            val buttonBlock = viewModel.getComponent(cpeid) as? ButtonComponent
            if (buttonBlock == null) return@collect
            value = buttonBlock.captureState()
        }
    }

    // The highlight is on only when the selected id equals this block's cpeid, and a null block
    // background falls back to transparent.
    ButtonBlockContent(
        state = blockState,
        modifier = Modifier
            .testTag(stringResource(R.string.button_block_tag))
            .selectableBlock(
                cpeid,
                viewModel::canEditComponent,
                selectedId == cpeid,
                viewModel::selectComponent,
                highlightColor = MaterialTheme.colorScheme.primary,
                indexInParent = viewModel::getComponentIndex,
            )
            .background(blockState.blockBackground?.toComposeColor() ?: Color.Transparent),
    ) {
        ButtonBlockTextContent(
            text = blockState.content,
            fontSize = blockState.fontSize.sp,
            fontFamily = blockState.fontFamily,
            color = blockState.color,
            isBold = blockState.isBold,
            isItalic = blockState.isItalic,
            isUnderline = blockState.isUnderline,
        )
    }
}

@Composable
fun ButtonBlockContent(
    state: ButtonComponentState,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    content: @Composable BoxScope.() -> Unit,
) {
    // Left and Right map to the start and end of the full-width outer box; any other alignment
    // value centers the button.
    val alignment = when (state.alignment) {
        HorizontalAlignment.Left -> Alignment.CenterStart
        HorizontalAlignment.Right -> Alignment.CenterEnd
        else -> Alignment.Center
    }
    // The margin is applied before fillMaxWidth, so the outer box spans the width left after the
    // margin and the inner button is placed within it by alignment.
    Box(
        contentAlignment = alignment,
        modifier = modifier.applyMargin(state.margin).fillMaxWidth()
    ) {
        // Modifier order matters: the width constraint comes first, then the rounded background,
        // then the border, then padding, so the padding sits inside both background and border.
        // The border and the padding growth share one condition (display on and width above zero),
        // which keeps content from being drawn under the border.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .then(if (enabled) Modifier.enabledStyle() else Modifier)
                .sizeModifier(state.width, state.widthUnit)
                .background(state.backgroundColor.toComposeColor(), RoundedCornerShape(state.cornerRadius.dp))
                .then(if (state.border.display && state.border.width > 0) Modifier.withBorderState(state) else Modifier)
                .padding(
                    if (state.border.display && state.border.width > 0) {
                        // The border width is added to the padding on every side
                        toInsets(
                            if (state.innerPadding is Spacing.Sides) {
                                // For example, Sides(vertical = 4, horizontal = 8) with border
                                // width 2 becomes Edges(top = 6, bottom = 6, left = 10, right =
                                // 10).
                                Spacing.Edges(
                                    top = state.innerPadding.vertical + state.border.width,
                                    bottom = state.innerPadding.vertical + state.border.width,
                                    left = state.innerPadding.horizontal + state.border.width,
                                    right = state.innerPadding.horizontal + state.border.width,
                                )
                            } else if (state.innerPadding is Spacing.Edges) {
                                Spacing.Edges(
                                    top = state.innerPadding.top + state.border.width,
                                    bottom = state.innerPadding.bottom + state.border.width,
                                    left = state.innerPadding.left + state.border.width,
                                    right = state.innerPadding.right + state.border.width,
                                )
                            } else {
                                // Any other padding kind is used as given.
                                state.innerPadding
                            }
                        )
                    } else {
                        toInsets(state.innerPadding)
                    }
                )
        ) {
            // The content runs in the inner box's scope, so it is centered inside the button's
            // padding.
            content()
        }
    }
}

@Composable
private fun ButtonBlockTextContent(
    text: String,
    fontSize: TextUnit = 12.sp,
    fontFamily: String = "",
    color: Color2,
    isBold: Boolean = false,
    isItalic: Boolean = false,
    isUnderline: Boolean = false,
) {
    // The registry resolves a concrete face from the family name plus the bold and italic flags.
    val fontRegistry = EditorConfigLocal.getEditorConfig().current
    // produceState reruns whenever any listed key changes. Because its initial value is
    // TextStyle.Default, the text can appear in the default style until the producer has run.
    val styled by produceState(TextStyle.Default, color, fontSize, fontFamily, isBold, isItalic, isUnderline) {
        // FontSynthesis.None stops Compose from faking bold or italic, so those looks depend on
        // the face that getFontFace returns.
        value = TextStyle.Default.copy(
            color = color.toComposeColor(),
            fontSize = fontSize,
            fontFamily = FontFamily(fontRegistry.getFontFace(fontFamily, isBold, isItalic).toTypefaceRequest()),
            fontStyle = if (isItalic) FontStyle.Italic else FontStyle.Normal,
            fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal,
            textDecoration = if (isUnderline) TextDecoration.Underline else TextDecoration.None,
            fontSynthesis = FontSynthesis.None,
            textAlign = TextAlign.Center,
        )
    }
    Text(
        text = text,
        style = styled
    )
}

/**
 * Sides uses horizontal for start and end and vertical for top and bottom. Left and right map to
 * start and end, which follow layout direction. Any other Spacing kind yields zero padding.
 */
fun toInsets(padding: Spacing): PaddingValues = when (padding) {
    is Spacing.Edges -> PaddingValues(
        start = padding.left.dp,
        top = padding.top.dp,
        end = padding.right.dp,
        bottom = padding.bottom.dp
    )
    is Spacing.Sides -> PaddingValues(
        start = padding.horizontal.dp,
        top = padding.vertical.dp,
        end = padding.horizontal.dp,
        bottom = padding.vertical.dp,
    )
    else -> PaddingValues()
}

/**
 * A null width keeps the natural width. Otherwise "%" takes that share of the parent's width, for
 * example 50 gives fraction 0.5. Any other unit, including null, treats the width as a dp maximum,
 * so the button can still be narrower.
 */
private fun Modifier.sizeModifier(width: Int?, unit: String?): Modifier {
    if (width == null) return this
    return if (unit == "%") {
        fillMaxWidth(fraction = width / 100f)
    } else {
        widthIn(max = width.dp)
    }
}

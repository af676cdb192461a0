package ui

import androidx.compose.ui.platform.testTag
import app.R
import app.editor.LocalFontRegistry
import app.editor.blockSpacing
import app.editor.editableBlock
import app.editor.toComposeColor
import app.font.toTypeface
import app.layout.ButtonComponent
import app.layout.HorizontalAlignment
import app.layout.Spacing
import app.link.Color2
import app.modifier.enabledStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.melvevex.newton.editor.LocalEditorViewModel
import androidx.compose.ui.unit.TextUnit
import d6.dp
import d6.sp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.shape.RoundedCornerShape
import k5.stringResource
import androidx.compose.runtime.Composable
import l3.getValue
import l3.produceState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import s1.background
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.MaterialTheme
import u2.Text
import v30.distinctUntilChanged
import v30.filter
import v30.map
import y1.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import y1.fillMaxWidth
import y1.padding
import y1.widthIn

@Composable
fun ButtonBlock(cpeid: String, initialState: ButtonComponentState) {
    val viewModel = LocalEditorViewModel.current
    // Only a change of the selected id reaches the state, not every editor update.
    val selectedId by produceState<String?>(null) {
        viewModel.liveState
            .map { state -> state.selectedComponentId }
            .distinctUntilChanged()
            .collect { value = it }
    }
    val blockState by produceState(initialState) {
        // Only updates that include this block are handled. If the lookup does not yield a
        // ButtonComponent, the last state stays on screen.
        viewModel.uiStateFlow.filter { cpeid in it }.collect {
            val buttonBlock = viewModel.selectComponent(cpeid) as? ButtonComponent
            if (buttonBlock == null) return@collect
            value = buttonBlock.toUiState()
        }
    }

    ButtonBlockContent(
        state = blockState,
        modifier = Modifier
            .testTag(stringResource(R.string.button_block_tag))
            .editableBlock(
                cpeid,
                viewModel::isComponentClickable,
                selectedId == cpeid,
                viewModel::blockClicked,
                selectionColor = MaterialTheme.colorScheme.l(),
                indexInParent = viewModel::indexInParent,
            )
            .background(blockState.backgroundColor?.toComposeColor() ?: Color.b.g()),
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
    // Any alignment other than Left or Right centers the button.
    val alignment = when (state.alignment) {
        HorizontalAlignment.Left -> Alignment.a.h()
        HorizontalAlignment.Right -> Alignment.a.f()
        else -> Alignment.a.e()
    }
    Box(
        contentAlignment = alignment,
        modifier = modifier.blockSpacing(state.blockSpacing).fillMaxWidth()
    ) {
        Box(
            contentAlignment = Alignment.a.e(),
            modifier = Modifier
                .then(if (enabled) Modifier.enabledStyle() else Modifier)
                .sizeModifier(state.containerWidth, state.containerUnit)
                .background(state.buttonColor.toComposeColor(), RoundedCornerShape(state.cornerRadius.dp))
                .then(if (state.border.enabled && state.border.width > 0) Modifier.buttonBorder(state) else Modifier)
                .padding(
                    if (state.border.enabled && state.border.width > 0) {
                        // The border width is added to the padding on every side
                        toInsets(
                            if (state.padding is Spacing.Sides) {
                                // For example, vertical 8, horizontal 16 and border 2 give top and
                                // bottom 10, start and end 18, so the content stays clear of the
                                // border.
                                Spacing.Edges(
                                    top = state.padding.vertical + state.border.width,
                                    bottom = state.padding.vertical + state.border.width,
                                    start = state.padding.horizontal + state.border.width,
                                    end = state.padding.horizontal + state.border.width,
                                )
                            } else {
                                // Edges padding is used as given, without the border width added.
                                state.padding
                            }
                        )
                    } else {
                        toInsets(state.padding)
                    }
                )
        ) {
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
    val fontRegistry = LocalFontRegistry.current
    // The style is rebuilt whenever any of these inputs changes. Until the first build, text uses
    // TextStyle.Default.
    val styled by produceState(TextStyle.Default, color, fontSize, fontFamily, isBold, isItalic, isUnderline) {
        value = TextStyle.Default.copy(
            color = color.toComposeColor(),
            fontSize = fontSize,
            fontFamily = FontFamily(fontRegistry.getFont(fontFamily, isBold, isItalic).toTypeface()),
            fontStyle = if (isItalic) FontStyle.Italic else FontStyle.Normal,
            fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal,
            textDecoration = if (isUnderline) TextDecoration.Underline else TextDecoration.None,
            fontSynthesis = FontSynthesis.b.a(),
            textAlign = TextAlign.b.a(),
        )
    }
    Text(
        text = text,
        style = styled
    )
}

/**
 * Any other Spacing kind gives zero padding.
 */
fun toInsets(padding: Spacing): PaddingValues = when (padding) {
    is Spacing.Edges -> PaddingValues(
        start = padding.start.dp,
        top = padding.top.dp,
        end = padding.end.dp,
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

private fun Modifier.sizeModifier(width: Int?, unit: String?): Modifier {
    // With no width, the button sizes to its content.
    if (width == null) return this
    return if (unit == "%") {
        // A percent unit treats the width as a fraction of the available width, so 50 becomes 0.5;
        // any other unit, including null, caps the width at that many dp.
        fillMaxWidth(fraction = width / 100f)
    } else {
        widthIn(max = width.dp)
    }
}

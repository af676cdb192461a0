/*
 * Renders an image component on the editor canvas and keeps it in sync with the editor view model.
 * ImageBlock collects two flags from the view model's live state and reloads its
 * ImageComponentState when a uiStateFlow emission contains its id. It then builds the selection
 * and background modifier and passes everything to ImageBlockContent. ImageBlockContent is
 * stateless: it lays out alignment spacers, the optional outline border, padding, corner clipping
 * and the image width from the given state alone.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.melvevex.newton.editor.LocalEditorViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import app.compose.animatePlacement
import app.editor.applyMargin
import app.editor.applyPadding
import app.editor.selectableBlock
import app.layout.BorderStyle
import app.layout.HorizontalAlignment
import app.layout.ImageBlock
import resources2.AppIds
import app.editor.toComposeColor
import androidx.compose.ui.unit.dp

@Composable
fun ImageBlock(
    cpeid: String,
    initialState: ImageComponentState,
    highlighted: Boolean = false
) {
    val viewModel = LocalEditorViewModel.current
    // The flag starts false and changes only when viewMobileLayout actually changes, because
    // distinctUntilChanged drops repeated values and so avoids needless recomposition.
    val isViewMobile by produceState(false) {
        viewModel.liveState.map { it.viewMobileLayout }.distinctUntilChanged().collect { value = it }
    }
    val selectedId by produceState<String?>(null) {
        viewModel.liveState.map { it.selectedComponentId }.distinctUntilChanged().collect { value = it }
    }

    // Refresh the state whenever this component is reported as changed
    val state by produceState(initialState) {
        // Only emissions that contain this block's cpeid trigger a reload, so initialState is
        // shown until the first change reported for this id.
        viewModel.uiStateFlow
            .filter { cpeid in it }
            .collect {
                // If the lookup does not give an ImageBlock, the emission is skipped and the last
                // rendered state stays unchanged.
                val component = viewModel.getComponent(cpeid) as? ImageBlock ?: return@collect
                value = component.toComponentState()
            }
    }

    val isSelected = selectedId == cpeid
    // Keying remember on viewModel keeps the same function references across recompositions, so
    // selectableBlock gets new lambdas only when the view model instance changes.
    val canEdit: (String) -> Boolean = remember(viewModel) { viewModel::canEditComponent }
    val selectComponent: (String) -> Unit = remember(viewModel) { viewModel::selectComponent }
    val getComponentIndex: (String) -> Int = remember(viewModel) { viewModel::getComponentIndex }
    val selectionColor = MaterialTheme.colorScheme.primary

    // A null backgroundColor falls back to transparent, which leaves the block unfilled.
    val blockModifier = Modifier
        .selectableBlock(cpeid, canEdit, isSelected, selectComponent, highlightColor = selectionColor, indexInParent = getComponentIndex)
        .background(state.backgroundColor?.let { toComposeColor(it.value) } ?: Color.Transparent)

    // The extra fillMaxWidth is left out only for a highlighted block in desktop view. In mobile
    // view fullWidth also makes the image itself span the row.
    ImageBlockContent(
        state = state,
        modifier = blockModifier.then(if(highlighted && !isViewMobile) Modifier else Modifier.fillMaxWidth()),
        fullWidth = isViewMobile
    )
}

@Composable
fun ImageBlockContent(
    state: ImageComponentState,
    modifier: Modifier = Modifier,
    animate: Boolean = false,
    fullWidth: Boolean = false
) {
    val cornerRadius = state.cornerRadius
    val imageShape = RoundedCornerShape(
        topStart = cornerRadius.topLeft.dp,
        topEnd = cornerRadius.topRight.dp,
        bottomEnd = cornerRadius.bottomRight.dp,
        bottomStart = cornerRadius.bottomLeft.dp
    )

    // Calculate border padding
    val border = state.border
    // Corners count as rounded if any one radius is not exactly 0.0.
    val hasNonZeroCorners = cornerRadius.topLeft != 0.0 || cornerRadius.topRight != 0.0 ||
            cornerRadius.bottomRight != 0.0 || cornerRadius.bottomLeft != 0.0
    // The border width is added to the inner padding only for a shown dashed or dotted border on a
    // block with square corners. For example, a 2-wide dashed border with all corners at 0 grows
    // the padding by 2, but a single rounded corner makes it 0.
    val borderPadding = if (border != null && border.display && border.width > 0 &&
        (border.style == BorderStyle.DASHED || border.style == BorderStyle.DOTTED) &&
        !hasNonZeroCorners) border.width else 0
    // Applied as outer padding on the border box, so the space around the image grows by the
    // border width whenever a border is drawn.
    val borderWidth = if (border != null && border.display && border.width > 0) border.width else 0
    val totalPadding = state.padding.grow(borderPadding)

    Box(
        modifier = modifier
            .then(if (animate) Modifier.animatePlacement() else Modifier)
            .fillMaxWidth()
            .applyMargin(state.style),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left spacer (only if not left-aligned)
            if (state.alignment != HorizontalAlignment.Left) {
                // Weighted spacers share the free width. Centered alignment keeps both spacers,
                // Left keeps only the right one, and Right keeps only the left one.
                Spacer(modifier = Modifier.weight(1f))
            }

            // Border box containing the image
            Box(
                modifier = Modifier
                    .padding(borderWidth.dp)
                    .then(
                        if (border != null && border.display && border.width > 0) {
                            Modifier.withOutlineBorder(state)
                        } else {
                            Modifier
                        }
                    )
                    .then(Modifier.applyPadding(totalPadding))
                    .clip(imageShape),
                contentAlignment = Alignment.Center
            ) {
                // Crop scales the image to fill its clipped bounds, so parts of it may be cut off.
                AsyncImage(
                    model = state.src,
                    contentDescription = "Image block",
                    modifier = Modifier
                        .testTag(stringResource(AppIds.imageBlockTag))
                        .clip(imageShape)
                        .then(
                            if (fullWidth) {
                                Modifier.fillMaxWidth()
                            } else {
                                // A "%" unit is taken as a fraction of the row, so width 50 gives
                                // fillMaxWidth(0.5f). Any other unit is read as dp.
                                when (state.widthUnit) {
                                    "%" -> Modifier.fillMaxWidth(state.width / 100f)
                                    else -> Modifier.width(state.width.dp)
                                }
                            }
                        ),
                    contentScale = ContentScale.Crop
                )
            }

            // Right spacer (only if not right-aligned)
            if (state.alignment != HorizontalAlignment.Right) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

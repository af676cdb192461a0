/*
 * Shows the editor's block palette as a scrollable bottom sheet built from the current document's
 * template. Atomic blocks go in a four-column grid, and layout blocks go in a two- or three-column
 * grid. If both lists are empty, a message is shown instead. Tapping any item passes its label and
 * fragment fields to viewModel.addBlockFromPalette, with the page as source, and then pops the
 * back stack to close the sheet. The view model's document must be set before this is composed,
 * because both lists dereference it with !!.
 */
package com.melvevex.newton.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.layout.ComponentType
import app.link.BaseItem
import app.design.isTablet
import app.editor.VerticalGrid
import resources2.AppIds
import coil3.compose.AsyncImage
import ui.theme.Corners
import ui.theme.RiseTheme

/**
 * The page argument may be null; it is passed unchanged as the source of every block added from
 * the sheet.
 */
@Composable
fun PaletteBottomSheet(navController: NavController, viewModel: EditorViewModel, page: String?) {
    val configuration = LocalConfiguration.current

    Column(
        modifier = Modifier
            .testTag(stringResource(AppIds.paletteBottomSheetTag))
            .verticalScroll(rememberScrollState())
            .padding(start = RiseTheme.spacing.medium, top = RiseTheme.spacing.small,
                end = RiseTheme.spacing.medium, bottom = RiseTheme.spacing.medium)
    ) {
        // Drag handle
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(vertical = RiseTheme.spacing.small)
        ) {
            Box(
                modifier = Modifier
                    .size(43.dp, 6.dp)
                    .align(Alignment.Center)
                    .background(RiseTheme.colors.divider, RoundedCornerShape(37.dp))
            )
        }

        // Only supported blocks; "read more" and "data table" are never offered here
        val atomicBlocks = viewModel.document!!.template.atomicBlocks.filter {
            // Reads the block type from the "type" key, falling back to "component"; a value that
            // is not a String gives null.
            val type= (it.getFragmentFields()["type"] as? String?)
                ?: (it.getFragmentFields()["component"] as? String?)
            // A block stays only if its type is neither readMore nor dataTable, its label is not
            // "read more" or "data table" in any case, and a registered editor exists for its
            // type. A null type fails the final == true check, so a block with neither key is
            // dropped. For example, a block labelled "Read More" is removed even when its type has
            // an editor.
            type != "readMore"
            && type != "dataTable"
            && it.getLabelText().lowercase() != "read more"
            && it.getLabelText().lowercase() != "data table"
            && type?.let {
                EditorViewModel.editors.hasEditor(ComponentType(it))
            } == true
        }
        // When nothing survives the filter, the grid and its spacer are left out entirely.
        if (atomicBlocks.isNotEmpty()) {
            // Each cell is 74 dp with a fixed 28 dp thumbnail centred in it, so the icon does not
            // stretch to the cell.
            VerticalGrid(
                items = atomicBlocks,
                columns = 4,
                modifier = Modifier.testTag(stringResource(AppIds.paletteBlocksGridTag)).fillMaxWidth(),
                contentPadding = PaddingValues(RiseTheme.spacing.medium),
                content = { atomicBlock ->
                    PaletteItem(
                        label = atomicBlock.getLabelText(),
                        thumbnailUrl = atomicBlock.getThumbnailUrl(),
                        modifier = Modifier.size(74.dp),
                        touchMargin = 28.dp,
                        onClick = {
                            viewModel.addBlockFromPalette(
                                label = atomicBlock.getLabelText(),
                                paletteFragment = atomicBlock.getFragmentFields(),
                                source = page
                            )
                            navController.popBackStack()
                        },
                    )
                }
            )
            Spacer(modifier = Modifier.height(RiseTheme.spacing.small))
        }

        // Layout blocks are not filtered, so every layout in the template is offered.
        val layouts = viewModel.document!!.template.layoutBlocks
        if (layouts.isNotEmpty()) {
            // The heading only appears when at least one layout exists. The grid below uses 3
            // columns on tablets and 2 otherwise. Its items pass a null touchMargin, so each
            // thumbnail fills the 146 by 96 dp cell.
            Text(
                text = stringResource(AppIds.paletteLayoutsTitle),
                modifier = Modifier
                    .padding(horizontal = RiseTheme.spacing.large, vertical = RiseTheme.spacing.small)
                    .fillMaxWidth(),
                fontSize = 15.sp,
                fontWeight = FontWeight(500),
            )
            // show layout section
            VerticalGrid(
                items = layouts,
                columns = if (configuration.isTablet()) 3 else 2,
                modifier = Modifier.testTag(stringResource(AppIds.paletteLayoutsGridTag)).fillMaxWidth(),
                contentPadding = PaddingValues(RiseTheme.spacing.medium),
                content = { layout ->
                    PaletteItem(
                        label = layout.getLabelText(),
                        thumbnailUrl = layout.getThumbnailUrl(),
                        modifier = Modifier.size(146.dp, 96.dp),
                        touchMargin = null,
                        showTopDivider = true,
                        onClick = {
                            viewModel.addBlockFromPalette(
                                label = layout.getLabelText(),
                                paletteFragment = layout.getFragmentFields(),
                                source = page,
                            )
                            navController.popBackStack()
                        },
                    )
                }
            )
            Spacer(modifier = Modifier.height(RiseTheme.spacing.extraLarge))
        }

        // The check uses the filtered atomic list, so the message also appears when every atomic
        // block was filtered out and there are no layouts.
        if (atomicBlocks.isEmpty() && layouts.isEmpty()) {
            Text(
                text = stringResource(AppIds.paletteEmptyMessage),
                modifier = Modifier.padding(16.dp),
                fontSize = 15.sp,
                fontWeight = FontWeight(500),
            )
        }
    }
}

/**
 * The modifier argument sizes the thumbnail box, not the whole item. The outer Column is the click
 * target, and its test tag ends with the label, so two items with the same label share a tag.
 * touchMargin sets the thumbnail size; null makes the image fill the box.
 */
@Composable
fun PaletteItem(
    label: String,
    thumbnailUrl: String,
    modifier: Modifier,
    touchMargin: Dp? = 28.dp,
    showTopDivider: Boolean = false,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .testTag(stringResource(AppIds.paletteItemTag) + "_" + label)
            .clickable(onClick = onClick)
            .padding(RiseTheme.spacing.small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = modifier
                .background(RiseTheme.colors.bg.neutral50, RoundedCornerShape(Corners.medium.dp))
                .then(
                    if (showTopDivider) {
                        // This padding comes after the background, so the background still spans
                        // the whole box while the image is inset from its edges.
                        Modifier.padding(horizontal = RiseTheme.spacing.small, vertical = RiseTheme.spacing.extraSmall)
                    } else {
                        Modifier
                    }
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Without a fixed size the thumbnail fills the whole cell
            AsyncImage(
                model = thumbnailUrl,
                contentDescription = "Add a $label block",
                modifier = if (touchMargin != null) Modifier.size(touchMargin) else Modifier.fillMaxSize(),
            )
        }
        // The label is centred under the thumbnail, so long labels wrap within the cell's width.
        Text(
            text = label,
            modifier = Modifier.padding(top = RiseTheme.spacing.small),
            color = RiseTheme.colors.text.secondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * A null label becomes an empty string, so the lowercase comparisons, the test tag and the content
 * description always get a value.
 */
private fun BaseItem.getLabelText(): String = label.orEmpty()

/**
 * A null thumbnail becomes an empty string, which is still passed to AsyncImage as its model.
 */
private fun BaseItem.getThumbnailUrl(): String = thumbnail.orEmpty()

/** The palette item's fragment, the fields of the block it adds. */
@Suppress("UNCHECKED_CAST")
private fun BaseItem.getFragmentFields(): Map<String, String> = fragment.orEmpty() as Map<String, String>

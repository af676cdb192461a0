/*
 * Draws a grid of email template tiles that the user taps to pick one, with a loading state and an
 * empty-search message. TemplatePicker decides what the grid holds: shimmering placeholders while
 * loading, or an optional blank tile followed by one tile per template. Each tile is a
 * TemplateItem that reports its id and title back through the shared onTemplateSelected callback.
 * The isSelectable flag sets both the minimum column width and the fixed card size, so the two
 * stay matched.
 */
package templatepicker

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import campaign.content.Template
import coil3.compose.AsyncImage
import components.NoResultsMessage
import design.modifiers.shimmer
import app.compose.clickableItem
import resources.R
import theme.CardBackgroundColor
import app.contentunavailable.CardBorderColor
import app.theme.SecondaryTextColor
import java.util.Date

/**
 * Minimum column widths for the adaptive grid; they equal the card widths below so a card fits a
 * column exactly.
 */
private val SmallItemWidth = 152.dp
private val LargeItemWidth = 186.dp

/**
 * Fixed card sizes; the large size is used when items are selectable.
 */
private val SmallItemSize = DpSize(SmallItemWidth, 180.dp)
private val LargeItemSize = DpSize(LargeItemWidth, 240.dp)

private val SampleTemplates = listOf(
    Template(id = "1", name = "Welcome Email", thumbnailUri = "", createdAt = Date()),
    Template(id = "2", name = "Newsletter", thumbnailUri = "", createdAt = Date()),
    Template(id = "3", name = "Promotion", thumbnailUri = "", createdAt = Date())
)

/**
 * Feeds GridCells.Adaptive, which fits as many columns as the width allows. For example, 368dp of
 * usable width with the 152dp minimum and 8dp spacing gives (368+8)/(152+8) = 2 columns of 180dp
 * each.
 */
private fun pickItemWidth(isSelectable: Boolean) =
    if (isSelectable) LargeItemWidth else SmallItemWidth

/**
 * Templates picker in grid shape.
 *
 * @param templates are the templates to be selected
 * @param isSearching hides the blank template item and shows a message when no template matches
 * @param isSelectable is whether the items are selectable (shows larger items)
 * @param isLoading shows loading placeholders instead of the templates
 */
@Composable
fun TemplatePicker(
    templates: List<Template>?,
    isSearching: Boolean,
    modifier: Modifier = Modifier,
    isSelectable: Boolean = false,
    isLoading: Boolean = false,
    onTemplateSelected: (templateId: String?, templateTitle: String) -> Unit,
) {
    // The Box lets the no-results message sit centred on top of the grid, because it is drawn
    // after the grid.
    Box(
        modifier = modifier.padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        LazyVerticalGrid(
            modifier = Modifier.fillMaxSize(),
            columns = GridCells.Adaptive(pickItemWidth(isSelectable)),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // isLoading wins even when templates is non-null. If templates is null and nothing is
            // loading, the grid stays empty.
            when {
                isLoading -> {
                    // Always shows a fixed 50 placeholders, whatever the eventual list size.
                    items(50) {
                        LoadingTemplateItem(isSelectable)
                    }
                }

                templates != null -> {
                    // The blank tile comes first and only outside search. It calls back with a
                    // null id and an empty title.
                    if (!isSearching) {
                        item {
                            TemplateItem(
                                selected = isSelectable,
                                onSelected = onTemplateSelected
                            )
                        }
                    }
                    // Template ids come from the Template model; a non-null id is what makes
                    // TemplateItem draw a thumbnail instead of the blank card.
                    items(templates) { template ->
                        TemplateItem(
                            selected = isSelectable,
                            thumbnailUri = template.thumbnailUri,
                            title = template.name,
                            templateId = template.id,
                            onSelected = onTemplateSelected
                        )
                    }
                }
            }
        }
        // Shows only for a non-null, empty list while searching. A null list shows neither grid
        // items nor this message.
        if (isSearching && templates?.isEmpty() == true) {
            NoResultsMessage(
                text = stringResource(R.string.no_templates_found)
            )
        }
    }
}

/**
 * Renders one tile. A null templateId selects the blank-template card, and anything else draws the
 * thumbnail with its title. The selected flag only chooses the large or small size.
 */
@Composable
private fun TemplateItem(
    selected: Boolean,
    thumbnailUri: String? = null,
    title: String = "",
    templateId: String? = null,
    onSelected: (templateId: String?, title: String) -> Unit,
) {
    // Clickable comes before padding, so the 4dp padding is part of the tap area. Every tile
    // shares the same test tag.
    Column(
        modifier = Modifier
            .wrapContentSize()
            .testTag(stringResource(R.string.template_item_tag))
            .clickableItem(role = Role.Button) { onSelected(templateId, title) }
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Without an id the item stands for the blank template
        if (templateId == null) {
            // Draws the blank card at the same fixed size as the thumbnails, so it lines up in the
            // grid.
            Column(
                modifier = Modifier
                    .then(if (selected) Modifier.size(LargeItemSize) else Modifier.size(SmallItemSize))
                    .clipToBounds()
                    .background(CardBackgroundColor)
                    .border(BorderStroke(Dp.Hairline, CardBorderColor), RoundedCornerShape(8.dp)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_blank_template),
                    contentDescription = "",
                    tint = SecondaryTextColor
                )
                Text(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .testTag(stringResource(R.string.template_name_tag)),
                    text = stringResource(R.string.blank_template),
                    color = SecondaryTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        } else {
            // IntrinsicSize.Min sizes the column to its widest minimum child, normally the
            // fixed-width image. The fillMaxWidth title then wraps within the image width instead
            // of widening the tile, unless a single word is wider.
            Column(
                modifier = Modifier.width(IntrinsicSize.Min),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 186×240 and 152×180 sizes match LargeItemSize and SmallItemSize. Crop fills
                // that box whatever the image's aspect ratio. The border is drawn before the clip,
                // and both use the same 8dp corner radius.
                AsyncImage(
                    model = thumbnailUri,
                    contentDescription = "",
                    modifier = Modifier
                        .then(if (selected) Modifier.size(186.dp, 240.dp) else Modifier.size(152.dp, 180.dp))
                        .border(BorderStroke(Dp.Hairline, CardBorderColor), RoundedCornerShape(8.dp))
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop
                )

                Text(
                    text = title,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .testTag(stringResource(R.string.template_name_tag))
                        .fillMaxWidth(),
                    color = SecondaryTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * Placeholder tile shaped like a template tile: a shimmering card of the same size plus a
 * shimmering bar where the title would be.
 */
@Composable
private fun LoadingTemplateItem(
    isSelectable: Boolean,
) {
    // The padding matches the 4dp around real tiles, so placeholders occupy the same space.
    Column(
        modifier = Modifier
            .wrapContentSize()
            .padding(4.dp)
    ) {
        // Display a placeholder or loading indicator
        Box(
            modifier = Modifier
                .then(if (isSelectable) Modifier.size(LargeItemSize) else Modifier.size(SmallItemSize))
                .clipToBounds()
                .background(CardBackgroundColor)
                .border(BorderStroke(Dp.Hairline, CardBorderColor), RoundedCornerShape(8.dp))
                .shimmer(isVisible = true)
        )
        // A bar half the tile width and 16dp tall, standing in for the title text.
        Box(
            modifier = Modifier
                .padding(top = 4.dp)
                .fillMaxWidth(0.5f)
                .height(16.dp)
                .shimmer(isVisible = true)
        )
    }
}

/*
 * Draws a segment chooser: a title row with a tappable tooltip icon, then an optional section of
 * prebuilt segments and a section of user segments, each row built by SegmentItem. The picker
 * keeps no selection state of its own. A row counts as selected when its segmentId equals
 * selectedSegmentId, and a tap reports the new choice through onSegmentSelection, so the caller
 * must feed the chosen id back in for the radio button to change.
 */
package contact.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.DrawableIds
import app.contacts.StringIds
import app.design.formatLong
import app.contentunavailable.ColorTokens
import androidx.compose.ui.graphics.Color
import ui.theme.AppFontFamily
import refresh.SegmentModel
import refresh.Source

@Composable
fun SegmentsPicker(
    segments: List<SegmentModel>,
    onSegmentSelection: (SegmentModel?) -> Unit,
    onSegmentTooltipTapped: () -> Unit,
    modifier: Modifier = Modifier,
    selectedSegmentId: Long? = null,
    showPrebuilt: Boolean = false,
) {
    Column(
        modifier = modifier.padding(
            horizontal = 16.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(
            modifier = Modifier.padding(top = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(
                    id = StringIds.segments_title,
                ),
                modifier = Modifier.alignByBaseline(),
                color = Color(ColorTokens.getColor41().toULong()),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFontFamily,
            )

            // The 24dp minimum size gives the icon a usable touch target, and its content
            // description reuses the section title text.
            Icon(
                painter = painterResource(DrawableIds.tooltip_icon),
                contentDescription = stringResource(StringIds.segments_title),
                modifier = Modifier
                    .sizeIn(minWidth = 24.dp, minHeight = 24.dp)
                    .clickable(role = Role.Button) {
                        onSegmentTooltipTapped()
                    },
            )
        }

        // The header and section appear whenever the list has any segment at all, so the prebuilt
        // header still shows if none of the segments is PREBUILT.
        if (showPrebuilt && segments.isNotEmpty()) {
            Column {
                // The prebuilt segment with id 10003 is listed after all other prebuilt segments
                val firstItem =
                    segments.firstOrNull { it.segmentType == Source.PREBUILT && it.segmentId == 10003L }
                // Prebuilt segments are ordered by descending id with 10003 moved to the end, so
                // ids 10001, 10002, 10003 and 10004 show as 10004, 10002, 10001, 10003.
                val sortedPrebuiltSegments = segments
                    .filter {
                        it.segmentType == Source.PREBUILT && it.segmentId != 10003L
                    }
                    .sortedBy { it.segmentId }
                    .reversed()
                    .toMutableList()

                // If no prebuilt segment has id 10003, the list keeps only the descending order.
                firstItem?.let {
                    sortedPrebuiltSegments.add(firstItem)
                }

                Text(
                    stringResource(
                        id = StringIds.prebuilt_segments_header,
                    ),
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = Color(ColorTokens.getColor41().toULong()),
                    fontSize = 14.sp,
                    fontFamily = AppFontFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // The selected check also needs a non-null id, so a null selectedSegmentId leaves
                // every row unselected.
                sortedPrebuiltSegments.forEach { segment ->
                    val selected = selectedSegmentId != null && segment.segmentId == selectedSegmentId
                    SegmentItem(
                        segment = segment,
                        modifier = Modifier
                            .sizeIn(minHeight = 54.dp)
                            .clickable(role = Role.Button) {
                                // Tapping the row that is already selected sends null, which
                                // clears the choice, while tapping any other row sends that
                                // segment.
                                val selectedItem = if (selected) null else segment
                                onSegmentSelection(selectedItem)
                            },
                        selected = selected,
                    )
                }
            }
        }

        // Only PREBUILT and USER segments appear in this picker, so segments of any other source
        // are never shown. User segments sort by name and keep their input order when names are
        // equal.
        val userSegments = segments
            .filter { it.segmentType == Source.USER }
            .sortedBy { it.name }

        if (userSegments.isNotEmpty()) {
            Column {
                Text(
                    stringResource(
                        id = StringIds.user_segments_header,
                    ),
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = Color(ColorTokens.getColor41().toULong()),
                    fontSize = 14.sp,
                    fontFamily = AppFontFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Selection matches by id alone, so a user segment that shares an id with a
                // prebuilt one is marked selected in both sections.
                userSegments.forEach { segment ->
                    val selected = selectedSegmentId != null && segment.segmentId == selectedSegmentId

                    SegmentItem(
                        segment = segment,
                        modifier = Modifier
                            .sizeIn(minHeight = 54.dp)
                            .clickable(role = Role.Button) {
                                val selectedItem = if (selected) null else segment
                                onSegmentSelection(selectedItem)
                            },

                        selected = selected,
                    )
                }
            }
        }
    }
}

/**
 * Renders one segment row: a radio button, the name squeezed to one ellipsized line that takes the
 * free width, and an optional count.
 */
@Composable
fun SegmentItem(
    segment: SegmentModel,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null onClick the radio button has no click handling of its own, so the clickable
        // modifier on the row handles the tap.
        RadioButton(
            selected = selected,
            onClick = null,
        )

        Text(
            segment.name,
            modifier = Modifier.weight(1f),
            color = Color(ColorTokens.getColor41().toULong()),
            fontSize = 16.sp,
            fontFamily = AppFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // A null, zero or negative count hides the figure, while a count of 5 is shown through
        // formatLong as a Long.
        if ((segment.count ?: 0) > 0) {
            Text(
                text = formatLong(segment.count?.toLong() ?: 0L),
                color = Color(ColorTokens.getColor41().toULong()),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFontFamily,
            )
        }
    }
}

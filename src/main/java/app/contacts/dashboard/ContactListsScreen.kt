/*
 * Renders a vertically scrolling list of contact lists with a pull-to-refresh indicator on top.
 * ContactListsScreen chooses what to show from the lists value it is given and passes non-empty
 * lists to ContactListItems. ContactListItems wraps each entry in a tappable, optionally tinted
 * row, separated by dividers, and delegates the row's contents to ContactListItem. Taps are
 * reported through the callback; the rows change nothing themselves. The screen calls
 * onEnterScreen once when it enters composition.
 */
package app.contacts.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.address.ContactListDetails
import app.contentunavailable.ColorTokens
import app.design.formatLong
import ui.theme.appFontFamily

@Composable
fun ContactListItem(
    contactList: ContactListDetails,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    isSelectionMode: Boolean = false,
    showContactCount: Boolean = true
) {
    // The name takes weight 1f, so it shrinks and ellipsizes on one line while the trailing count
    // and checkbox keep their natural width.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = contactList.name,
            fontSize = 16.sp,
            fontFamily = appFontFamily,
            color = Color(ColorTokens.getColor41().toULong()),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f)
        )
        Row(
            modifier = Modifier.padding(start = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (showContactCount) {
                Text(
                    text = formatLong(contactList.contactCount.toLong()),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = appFontFamily,
                    color = Color(ColorTokens.getColor41().toULong())
                )
            }
            if (isSelectionMode) {
                // With onCheckedChange null the checkbox takes no input of its own and only shows
                // isSelected, so a tap reaches the row's clickable and OnContactListTapped.
                Checkbox(
                    checked = isSelected,
                    onCheckedChange = null
                )
            }
        }
    }
}

@Composable
fun ContactListItems(
    lists: List<ContactListDetails>,
    selection: Map<String, Boolean>,
    OnContactListTapped: (ContactListDetails) -> Unit,
    modifier: Modifier = Modifier,
    selectedList: ContactListDetails? = null,
    selectionMode: Boolean = false
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This leading divider plus the one after each row gives n + 1 dividers for n lists, so
        // three lists draw four lines.
        Divider(color = Color(ColorTokens.getColor42().toULong()))
        lists.forEach { contactList ->
            val isSelected = (selectionMode && selection[contactList.id] == true) || selectedList?.id == contactList.id
            // The modifiers apply in order: clickable and the tint come before the horizontal
            // padding, so the touch area and the background span the full row, padding included.
            ContactListItem(
                modifier = Modifier
                    .heightIn(min = 56.dp)
                    .clickable { OnContactListTapped(contactList) }
                    .then(
                        if (isSelected) {
                            Modifier.background(Color(ColorTokens.getColor14().toULong()).copy(alpha = 0.12f))
                        } else {
                            Modifier
                        }
                    )
                    .padding(horizontal = 16.dp),
                contactList = contactList,
                isSelected = isSelected,
                isSelectionMode = selectionMode
            )
            Divider(color = Color(ColorTokens.getColor42().toULong()))
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ContactListsScreen(
    lists: List<ContactListDetails>?,
    onEnterScreen: () -> Unit,
    onContactListTapped: (ContactListDetails) -> Unit,
    pullToRefreshState: PullRefreshState,
    modifier: Modifier = Modifier,
    selectedList: ContactListDetails? = null
) {
    val selection = remember { mutableStateOf<Map<String, Boolean>>(emptyMap()) }

    // The constant key makes the effect run once when the screen enters composition, not on each
    // recomposition. It runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(true) {
        onEnterScreen()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.TopStart
    ) {
        if (lists == null) {
            // no lists yet
        } else if (lists.isEmpty()) {
            // lists are empty
        } else {
            // selectionMode is fixed at false, so the highlight here comes only from selectedList
            // and every row's checkbox stays hidden.
            ContactListItems(
                lists = lists,
                selection = selection.value,
                selectedList = selectedList,
                selectionMode = false,
                OnContactListTapped = onContactListTapped
            )
        }

        // This is declared after the list inside the Box, so it is drawn on top of the rows and
        // aligned to the top center.
        PullRefreshIndicator(
            refreshing = false,
            state = pullToRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/*
 * Renders a horizontally scrolling row of filter controls for a contact list: a sort-direction
 * toggle, a sort-field menu, a contact-status menu and, when unsubscribed contacts are shown, a
 * list-match menu. It holds no state of its own; each control reads the current values from the
 * parameters and reports a change by calling onFilterChanged with all four values, only one of
 * them replaced. The caller must pass the new values back in for the row to show a selection.
 */
package app.contacts.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.contacts.StringIds
import app.contacts2.ContactSortField
import app.contacts2.ContactStatus
import app.contentunavailable.FilterMenu

@Composable
fun ContactsFilter(
    modifier: Modifier = Modifier,
    ascending: Boolean,
    sortOrder: ContactSortField,
    contactStatus: ContactStatus,
    listStatus: MatchMode,
    showConsentStatuses: Boolean,
    showUnsubscribed: Boolean = false,
    onFilterChanged: (
        sortField: ContactSortField,
        sortAscending: Boolean,
        contactStatus: ContactStatus,
        listStatus: MatchMode
    ) -> Unit
) {

    // Each entry pairs one label with its ascending and descending sort field, so the current
    // sortOrder finds its entry whichever direction it encodes, and the direction flag picks which
    // of the two fields to send.
    val sortDropDownItems = listOf(
        ContactSortItem(
            StringIds.email_address,
            ascending = ContactSortField.EMAIL_ADDRESS,
            descending = ContactSortField.EMAIL_ADDRESS_DESC
        ),
        ContactSortItem(
            StringIds.first_name,
            ascending = ContactSortField.FIRST_NAME,
            descending = ContactSortField.FIRST_NAME_DESC
        ),
        ContactSortItem(
            StringIds.last_name,
            ascending = ContactSortField.LAST_NAME,
            descending = ContactSortField.LAST_NAME_DESC
        ),
        ContactSortItem(
            StringIds.company_name,
            ascending = ContactSortField.COMPANY_NAME,
            descending = ContactSortField.COMPANY_NAME_DESC
        ),
        ContactSortItem(
            StringIds.created_at,
            ascending = ContactSortField.CREATED_AT,
            descending = ContactSortField.CREATED_AT_DESC
        ),
    )

    // The order of the add calls is the menu order; the two consent statuses and the unsubscribed
    // status are added only when their flags are set.
    val contactStatusList = buildList {
        add(
            ContactStatusItem(
                itemTextId = StringIds.status_all,
                value = ContactStatus.ALL
            )
        )
        add(
            ContactStatusItem(
                itemTextId = StringIds.status_active,
                value = ContactStatus.ACTIVE
            )
        )
        if (showConsentStatuses) {
            add(
                ContactStatusItem(
                    itemTextId = StringIds.status_implicit,
                    value = ContactStatus.IMPLICIT
                )
            )
            add(
                ContactStatusItem(
                    itemTextId = StringIds.status_explicit,
                    value = ContactStatus.EXPLICIT
                )
            )
        }
        add(
            ContactStatusItem(
                itemTextId = StringIds.status_confirmed,
                value = ContactStatus.CONFIRMED
            )
        )
        add(
            ContactStatusItem(
                itemTextId = StringIds.status_pending_confirmation,
                value = ContactStatus.PENDING_CONFIRMATION
            )
        )
        add(
            ContactStatusItem(
                itemTextId = StringIds.status_temp_hold,
                value = ContactStatus.TEMP_HOLD
            )
        )
        add(
            ContactStatusItem(
                itemTextId = StringIds.status_not_set,
                value = ContactStatus.NOT_SET
            )
        )
        if (showUnsubscribed) {
            add(
                ContactStatusItem(
                    itemTextId = StringIds.status_unsubscribed,
                    value = ContactStatus.UNSUBSCRIBED
                )
            )
        }
    }

    // Options for how list memberships must match, used only by the last menu, which is built only
    // when showUnsubscribed is true.
    val listStatusItems = listOf(
        ListStatusItem(
            itemTextId = StringIds.list_status_all,
            value = MatchMode.All
        ),
        ListStatusItem(
            itemTextId = StringIds.list_status_none,
            value = MatchMode.None
        ),
        ListStatusItem(
            itemTextId = StringIds.list_status_any,
            value = MatchMode.Any
        )
    )

    // Controls sit 8 dp apart from the start edge, and the full-width row scrolls sideways once
    // they no longer fit.
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically,
        userScrollEnabled = true
    ) {
        item {
            // The toggle's checked state is the ascending flag. On change it finds the entry
            // owning the current sortOrder and sends that entry's field for the new direction,
            // e.g. sortOrder LAST_NAME_DESC toggled to checked gives onFilterChanged(LAST_NAME,
            // true, contactStatus, listStatus).
            SortToggleButton(
                checked = ascending,
                onCheckedChange = { checked ->
                    val selectedOption = sortDropDownItems.first { opt ->
                        opt.ascending == sortOrder || opt.descending == sortOrder
                    }
                    val newSort = (if (checked) selectedOption.ascending else selectedOption.descending) as ContactSortField
                    onFilterChanged(newSort, checked, contactStatus, listStatus)
                }
            )
        }
        item {
            // first throws NoSuchElementException if sortOrder belongs to none of the five
            // entries, so callers must pass one of those ten fields.
            val selectedOption = sortDropDownItems.first { opt ->
                opt.ascending == sortOrder || opt.descending == sortOrder
            }
            // A newly picked field keeps the current direction: with ascending false, choosing the
            // company name entry sends COMPANY_NAME_DESC and leaves the other three values as they
            // are.
            FilterMenu(
                items = sortDropDownItems,
                selectedItem = selectedOption,
                onItemSelected = { option ->
                    option as ContactSortItem
                    val newSort = (if (ascending) option.ascending else option.descending) as ContactSortField
                    onFilterChanged(newSort, ascending, contactStatus, listStatus)
                },
                modifier = Modifier.wrapContentWidth(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
            )
        }

        item {
            // Throws if contactStatus is not in the list built above, e.g. IMPLICIT while
            // showConsentStatuses is false, or UNSUBSCRIBED while showUnsubscribed is false.
            val selectedContactStatus = contactStatusList.first { it.value == contactStatus }
            FilterMenu(
                items = contactStatusList,
                selectedItem = selectedContactStatus,
                onItemSelected = { option ->
                    onFilterChanged(sortOrder, ascending, (option as ContactStatusItem).value as ContactStatus, listStatus)
                },
                modifier = Modifier.wrapContentWidth(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
            )
        }

        if (showUnsubscribed) {  // UNSUBSCRIBED
            item {
                // Unlike the other lookups this one cannot throw: an unmatched listStatus shows
                // the first entry, MatchMode.All, without calling onFilterChanged.
                val selectedListStatus =
                    listStatusItems.firstOrNull { it.value == listStatus } ?: listStatusItems.first()
                FilterMenu(
                    items = listStatusItems,
                    selectedItem = selectedListStatus,
                    onItemSelected = { option ->
                        onFilterChanged(sortOrder, ascending, contactStatus, (option as ListStatusItem).value as MatchMode)
                    },
                    modifier = Modifier.wrapContentWidth(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                )
            }
        }
    }
}

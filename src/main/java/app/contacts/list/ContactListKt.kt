/*
 * Renders a paged contact list with a header area above it and an empty-state overlay below it.
 * ContactsList picks which header parts to show from the loaded item count, the filter flag and
 * the empty-state flags. Each loaded contact becomes a ContactListItem whose main text comes from
 * header and whose extra lines come from sortKeys, both keyed on the active sort field.
 * appendStateItem adds a trailing loading or retry row that follows the Paging append state.
 */
package app.contacts.list

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.campaigns.picker.LocalRelativeDateFormatter
import app.contacts.R
import app.contacts.StringIds
import app.contacts.dashboard.NoMatchingContacts
import app.contacts2.ContactSortField
import app.design.formatLong
import com.melvevex.appgateway.contacts.Contact
import java.time.LocalDateTime
import java.time.ZoneId
import theme.AppColors
import ui.theme.AppFonts

/**
 * Passes the localized title and action text to ContactsEmptyState. ContactsList uses it as the
 * last fallback, when showEmptyState is set but neither the filter state nor the default state
 * applies.
 */
@Composable
fun ContactListEmptyState(onAddContactClick: () -> Unit) {
    ContactsEmptyState(
        title = stringResource(StringIds.emptyStateTitle),
        message = stringResource(StringIds.emptyStateAction),
        onAddContactClick = onAddContactClick,
    )
}

/**
 * The contacts count (and the search text) over the header content, then the paged contacts. The
 * count row is left out when nothing is loaded, no filter is active and the default empty state
 * will be used.
 */
@Composable
fun ContactsList(
    contactCount: Long?,
    items: LazyPagingItems<Contact>,
    sortBy: ContactSortField,
    isFiltered: Boolean,
    showEmptyState: Boolean,
    useDefaultEmptyState: Boolean,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    searchQuery: String? = null,
    headerContent: @Composable ColumnScope.() -> Unit = ContactListComposables.emptyContent,
    onAddContactClick: () -> Unit = {},
    onContactClick: (Contact) -> Unit = {},
) {
    // A null contactCount gives an empty label instead of hiding the row. The plural form is chosen
    // from count.toInt(), while the shown number is formatted from the full Long.
    val countLabel = contactCount?.let {
        pluralStringResource(R.plurals.contacts_list_count, it.toInt(), formatLong(it))
    } ?: ""
    Column(modifier) {
        // Example: itemCount 0, isFiltered false and useDefaultEmptyState true leave out the count
        // row, the header content and the divider together.
        if (items.itemCount > 0 || isFiltered || !useDefaultEmptyState) {
            Row(
                Modifier.fillMaxWidth().sizeIn(minHeight = 48.dp).padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the count label all spare width, so the search label sits at
                // the row's end.
                Text(
                    countLabel,
                    Modifier.weight(1f),
                    color = AppColors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.fontFamily,
                    lineHeight = 22.sp,
                )
                // A query of only spaces counts as blank, so no search label is shown for it.
                if (searchQuery != null && !searchQuery.isBlank()) {
                    Text(
                        stringResource(StringIds.searchQueryLabel, searchQuery),
                        color = AppColors.textPrimary,
                        fontSize = 14.sp,
                        fontFamily = AppFonts.fontFamily,
                        lineHeight = 22.sp,
                    )
                }
            }
            // With no items, no filter and useDefaultEmptyState false, the count row and divider
            // are shown but headerContent is not.
            if (items.itemCount > 0 || isFiltered) {
                headerContent()
            }
            HorizontalDivider(color = AppColors.divider)
        }
        // The box takes the height left under the header. The empty-state composables come after
        // the LazyColumn in the same box, so they are drawn over it.
        Box(Modifier.weight(1f)) {
            LazyColumn(Modifier.fillMaxSize(), listState) {
                items(items.itemCount) { index ->
                    // A divider goes above every item except the first.
                    if (index > 0) {
                        HorizontalDivider(color = AppColors.divider)
                    }
                    // A null entry renders nothing, although its divider is still drawn.
                    val contact = items[index]
                    if (contact != null) {
                        // The click lambda captures this loaded contact, not the index.
                        ContactListItem(header(contact, sortBy), sortKeys(contact, sortBy), onClick = { onContactClick(contact) })
                    }
                }
                // This is placed after every contact row, so the loading or retry row always sits
                // at the bottom of the list.
                appendStateItem(items.loadState.append) { items.retry() }
            }
            // Empty-state order: a filter shows NoMatchingContacts first; otherwise the default
            // state, then the list's own state.
            if (showEmptyState && isFiltered) {
                NoMatchingContacts()
            } else if (showEmptyState && useDefaultEmptyState) {
                ContactsEmptyState(onAddContactClick = onAddContactClick)
            } else if (showEmptyState) {
                ContactListEmptyState(onAddContactClick)
            }
        }
    }
}

// Adds a loading indicator or a retry button after the list, depending on the append load state.
fun LazyListScope.appendStateItem(state: LoadState, onRetry: () -> Unit) {
    // A Loading state adds the indicator and returns early. An Error state adds a retry button. A
    // NotLoading state adds nothing.
    if (state is LoadState.Loading) {
        item(content = ContactListComposables.itemContent)
        return
    }
    if (state is LoadState.Error) {
        item {
            // In ContactsList, onRetry is items.retry().
            TextButton(onRetry, Modifier.fillMaxWidth(), content = ContactListComposables.textButtonContent)
        }
    }
}

/**
 * Both directions of a sort field give the same main text. A missing email gives "", but a missing
 * company name may give null. Sort fields not listed here give null. It is composable because it
 * reads composition locals for the date format.
 */
@Composable
private fun header(contact: Contact, sortBy: ContactSortField): String? {
    return when (sortBy) {
        ContactSortField.EMAIL_ADDRESS, ContactSortField.EMAIL_ADDRESS_DESC -> contact.emailAddress?.address ?: ""
        // First-name sorts pass false to formattedName, while last-name sorts use its default
        // argument.
        ContactSortField.FIRST_NAME, ContactSortField.FIRST_NAME_DESC -> contact.formattedName(false)
        ContactSortField.LAST_NAME, ContactSortField.LAST_NAME_DESC -> contact.formattedName()
        ContactSortField.COMPANY_NAME, ContactSortField.COMPANY_NAME_DESC -> contact.companyName
        ContactSortField.CREATED_AT, ContactSortField.CREATED_AT_DESC -> {
            // The creation instant is shown in the device's time zone, and the device's 24-hour
            // setting chooses the clock style.
            val time = LocalDateTime.ofInstant(contact.createdAt.toInstant(), ZoneId.systemDefault())
            LocalRelativeDateFormatter.current.formatDateTime(
                time,
                use24Hour = DateFormat.is24HourFormat(LocalContext.current),
            )
        }
        else -> null
    }
}

/**
 * Returns the secondary values for a row, leaving out the value that header already shows. For an
 * email sort, the address is the header and the list holds the name and the company. Entries may
 * be null, and unlisted sort fields give an empty list.
 */
private fun sortKeys(contact: Contact, sortBy: ContactSortField): List<String?> {
    return when (sortBy) {
        ContactSortField.EMAIL_ADDRESS, ContactSortField.EMAIL_ADDRESS_DESC ->
            listOf(contact.formattedName(), contact.companyName)
        ContactSortField.FIRST_NAME, ContactSortField.FIRST_NAME_DESC,
        ContactSortField.LAST_NAME, ContactSortField.LAST_NAME_DESC ->
            listOf(contact.emailAddress?.address, contact.companyName)
        ContactSortField.COMPANY_NAME, ContactSortField.COMPANY_NAME_DESC ->
            listOf(contact.formattedName(), contact.emailAddress?.address)
        ContactSortField.CREATED_AT, ContactSortField.CREATED_AT_DESC ->
            listOf(contact.formattedName(), contact.emailAddress?.address)
        else -> emptyList()
    }
}

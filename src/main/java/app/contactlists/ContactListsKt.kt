/*
 * Renders the contact-lists tab. With no lists it shows a centered message and a button; otherwise
 * it shows a modify button, a divider, and a lazily built list with a row and divider per entry.
 * Both buttons invoke the same onModifyContactListsTapped callback and take their content from
 * ContactListsComposables lambdas. The caller's modifier goes only to the outer container, never
 * to individual rows.
 */
package app.contactlists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.address.ContactListDetails
import app.contacts.StringIds
import app.contacts.dashboard.ContactListItem
import app.contentunavailable.ColorTokens
import ui.theme.AppFonts

@Composable
private fun ContactListsEmptyState(
  onModifyContactListsTapped: () -> Unit,
  modifier: Modifier = Modifier
) {
  Column(
      modifier = modifier.fillMaxWidth().padding(16.dp),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The text color comes from a ColorTokens value converted to ULong, which Color takes as its
    // packed color form.
    Text(
        text = stringResource(StringIds.contactListsEmptyMessage),
        modifier = Modifier.padding(bottom = 8.dp),
        color = Color(ColorTokens.getColor41().toULong()),
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = AppFonts.body,
        lineHeight = 22.sp
    )
    // Zero content padding leaves all inner spacing to the shared primary-button content lambda.
    Button(
        onClick = onModifyContactListsTapped,
        contentPadding = PaddingValues(0.dp),
        content = ContactListsComposables.primaryButtonLambda
    )
  }
}

@Composable
fun ContactListsTabDetails(
  lists: List<ContactListDetails>,
  onModifyContactListsTapped: () -> Unit,
  modifier: Modifier = Modifier
) {
  // The branch depends only on emptiness. For example, 0 lists gives the message-and-button state,
  // while 1 list gives the modify button, a divider and one row.
  when {
    lists.isEmpty() -> ContactListsEmptyState(
        onModifyContactListsTapped = onModifyContactListsTapped,
        modifier = modifier
    )

    else -> Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
      ModifyContactListsButton(
          onModifyContactListsTapped = onModifyContactListsTapped,
          modifier = Modifier
              .sizeIn(minHeight = 56.dp)
              .padding(8.dp)
      )
      Divider()
      // LazyColumn composes only the rows that are visible and hands its own scope to
      // populateLazyColumn.
      LazyColumn { populateLazyColumn(lists, this) }
    }
  }
}

/**
 * Adds lists.size items with a null key, so items are identified by position. Each index reads its
 * entry back from lists and composes it with three false flags.
 */
private fun populateLazyColumn(
  lists: List<ContactListDetails>,
  lazyColumn: LazyListScope
) = lazyColumn.items(lists.size, null) { index ->
  val item = lists[index]
  ContactListItem(
      item,
      modifier = Modifier
          .padding(horizontal = 16.dp)
          .sizeIn(minHeight = 56.dp),
      false,
      false,
      false
  )
  // A divider follows every row, including the last, with its color taken from a ColorTokens
  // value.
  Divider(color = Color(ColorTokens.getColor42().toULong()))
}

/**
 * This uses the same callback as the empty-state button but secondary-button content. Minimum
 * height and padding come from ContactListsTabDetails.
 */
@Composable
private fun ModifyContactListsButton(
  onModifyContactListsTapped: () -> Unit,
  modifier: Modifier = Modifier
) = Button(
    onModifyContactListsTapped,
    modifier = modifier,
    contentPadding = PaddingValues(0.dp),
    content = ContactListsComposables.secondaryButtonLambda
)

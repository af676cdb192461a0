/*
 * Draws a search bar row holding a search icon, a single-line text field, an optional back arrow
 * and a Cancel pill button, with optional content below it aligned to the end edge. The caller
 * owns the text. The field shows searchText and reports each edit through onSearchTextChange, and
 * the clear icon sends "" through the same callback. Focus is handed to the field through a
 * remembered FocusRequester in an effect keyed on isActive. A non-null content both adds the lower
 * row and shows the back arrow.
 */
package app.contacts.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.StringIds
import app.contentunavailable.ColorTokens
import app.focus.launchFocusRequest
import ui.theme.AppFonts
import theme.PlaceholderColor
import ui.theme.iconTint
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton

@Composable
fun ExpandedSearchBar(
    searchText: String,
    modifier: Modifier = Modifier,
    onSearchTextChange: (String) -> Unit,
    onCancelButtonTapped: () -> Unit,
    isActive: Boolean = true,
    placeholder: String = "",
    onBackButtonTapped: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    content: (@Composable () -> Unit)? = null
) {
    // remember keeps one FocusRequester across recompositions, so the requester attached to the
    // TextField is the same one the effect targets.
    val focusRequester = remember { FocusRequester() }
    // The effect runs when the bar first enters composition and again each time isActive changes,
    // in either direction.
    LaunchedEffect(isActive) { launchFocusRequest(focusRequester) }

    Column {
        // The caller's modifier styles only this top row, not the content row below it. The
        // background is set before the padding, so the color also fills the 16dp side insets.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(Color(ColorTokens.getColor03().toULong()))
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = stringResource(StringIds.magnifyingGlass),
                modifier = Modifier.align(Alignment.CenterVertically)
            )
            // weight(1f) gives the field all width left over after the icons and the button.
            // alignByBaseline, together with the one on the PillButton, puts the typed text and
            // the Cancel label on one baseline. enabled follows isActive, so an inactive bar takes
            // no edits. The clear icon appears only while searchText is non-empty, and it
            // disappears only after the caller writes "" back into searchText.
            TextField(
                value = searchText,
                onValueChange = onSearchTextChange,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .alignByBaseline()
                    .weight(1f),
                enabled = isActive,
                readOnly = false,
                textStyle = TextStyle(
                    color = Color(ColorTokens.getColor41().toULong()),
                    fontSize = 16.sp,
                    fontFamily = AppFonts.fontFamily
                ),
                placeholder = {
                    Text(
                        text = placeholder,
                        color = PlaceholderColor,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.fontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                },
                trailingIcon = {
                    if (searchText.isNotEmpty())
                        Icon(
                            imageVector = Icons.Outlined.Close,
                            contentDescription = stringResource(StringIds.clearSearchBar),
                            modifier = Modifier.clickable { onSearchTextChange("") }
                        )
                },
                isError = false,
                keyboardOptions = keyboardOptions,
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
            // The back icon is only shown when extra content is supplied
            if (content != null)
                // With content present but onBackButtonTapped null, the arrow is still drawn and
                // tapping it does nothing.
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = stringResource(StringIds.backButtonTitle),
                    modifier = Modifier
                        .clickable { onBackButtonTapped?.invoke() }
                        .align(Alignment.CenterVertically),
                    tint = iconTint
                )
            // Cancel is always shown, whatever the text or content. Zero inner padding keeps its
            // label tight against the field, with only the 16dp start gap.
            PillButton(
                colorRole = ColorRole.Text,
                size = ComponentSize.Large,
                onClick = onCancelButtonTapped,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .alignByBaseline(),
                padding = PaddingValues(0.dp),
                content = { Text(text = stringResource(StringIds.cancel)) }
            )
        }
        // This is the same non-null check that controls the back arrow, so the arrow and this
        // lower row always appear together.
        if (content != null)
            Row {
                // The weighted Spacer takes up all free width, pushing the content column to the
                // end edge of the row.
                Spacer(modifier = Modifier.weight(1f))
                // End alignment lines up children of different widths on their trailing edge.
                Column(horizontalAlignment = Alignment.End) {
                    content()
                }
            }
    }
}

/*
 * Renders an editable, reorderable list of social network links backed by a SnapshotStateList,
 * followed by an "Add" menu offering networks from icons that the list does not contain yet. Each
 * row lets the user pick another network, edit the link text, move the row or delete it. Every
 * change mutates items in place, either directly or through the helper classes launched on a
 * remembered coroutine scope. Entries whose networkId is "twitter" are never shown or offered, and
 * only the first entry per networkId is shown. The add section records its y position in offset,
 * and each change in the item count scrolls scrollState to that position through
 * ScrollToEndAction.
 */
package app.sytaren

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.rememberAsyncImagePainter
import com.melvevex.newton.editor.ConfigBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import resources2.AppIds
import ui.theme.RiseTheme

/**
 * Callers observe edits, reorders, removals and additions through items itself. getDefaultContent
 * supplies the starting content when a network is chosen or added. saveDefaultContent receives the
 * normalized link after each text edit.
 */
@Composable
fun EditableSocialItemsList(
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    items: SnapshotStateList<EditableSocialItem>,
    icons: Map<String, ConfigBase.Config.SocialIcon>,
    isRemovable: Boolean,
    getDefaultContent: suspend (String) -> String,
    saveDefaultContent: suspend (String, String) -> Unit
) {
    // Expansion state of the "Add" dropdown, remembered so it survives recomposition.
    val isOpen = remember { mutableStateOf(false) }
    // Built from every entry, including hidden "twitter" and duplicate entries, so a network
    // present anywhere in items counts as used.
    val networkIds = items.map { it.networkId }
    // Networks the Add menu may still offer: icon keys not yet in items, minus "twitter". For
    // example, icon keys {web, email, twitter} with items [web] leave only email. When the map is
    // empty, the Add button is hidden.
    val disabledSocialSites = icons.filterKeys {
        it != "twitter" && !networkIds.contains(it)
    }
    // Jobs launched here are cancelled when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Y position of the add section in root coordinates, written on each layout pass and read when
    // scrolling after the item count changes.
    val offset = remember { mutableFloatStateOf(0f) }
    // Hidden entries stay in items, so indices into this view differ from indices into items.
    val visibleItems = items.filter { it.networkId != "twitter" }
    // distinctBy keeps the first entry per networkId; [web, x, web, email] renders as [web, x,
    // email], while the second web stays in items unrendered.
    val duplicatesFiltered = visibleItems.distinctBy { it.networkId }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        duplicatesFiltered.forEachIndexed { index, item ->
            val safeText = if (item.content == "#") "" else item.content
            // Looked up case-insensitively during composition, because it reads string resources.
            val placeholderText = getPlaceholderText(item.networkId)
            // Position in the full list, captured at composition and used by the update helpers.
            // With items [twitter, web, email], email has view index 1 but fullIndex 2; indexOf
            // returns the first equal element.
            val fullIndex = items.indexOf(item)
            // Arrow enablement follows the filtered view, so the first visible row cannot move up
            // even when hidden entries precede it. Each move computes its target before removing
            // the row: the target is the full-list index of the visible neighbour. With [web,
            // twitter, email], moving email up inserts it at 0, giving [email, web, twitter].
            // Moving web down removes it first, which shifts email left, so web is inserted at
            // email's old index 2, giving [twitter, email, web].
            SocialIconItem(
                networkId = item.networkId,
                text = safeText,
                placeholder = placeholderText,
                canMoveUp = index > 0,
                canMoveDown = index < duplicatesFiltered.lastIndex,
                canRemove = isRemovable,
                networkIds = networkIds,
                icons = icons,
                onNetworkIdChanged = { networkId ->
                    coroutineScope.launch {
                        // Suspends on getDefaultContent before replacing the entry, so the row
                        // keeps its old network and content until the lookup returns.
                        SocialNetworkIdUpdater(items, item, fullIndex, networkId, getDefaultContent).update()
                    }
                },
                onTextChanged = { newText ->
                    coroutineScope.launch {
                        // Writes the raw text into items first, so the field reflects each
                        // keystroke, and only then saves the normalized link.
                        SocialItemLinkUpdater(items, item, fullIndex, newText, saveDefaultContent).update()
                    }
                },
                onMoveUp = {
                    val target = items.indexOf(duplicatesFiltered[index - 1])
                    items.add(target, items.removeAt(items.indexOf(item)))
                },
                onMoveDown = {
                    val target = items.indexOf(duplicatesFiltered[index + 1])
                    items.add(target, items.removeAt(items.indexOf(item)))
                },
                onRemove = { items.remove(item) },
                onFocused = {})
            // Drawn after every row, including the last one, so it also separates the rows from
            // the add section.
            Divider()
        }

        // The add section; its own layout position becomes the scroll target.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                // Keeps the vertical position of the add section as the scroll target
                .onGloballyPositioned { coordinates ->
                    coroutineScope.launch {
                        // Runs on each layout pass, so offset follows the section as rows are
                        // added, removed or resized.
                        SocialItemOffsetUpdater(offset, coordinates).update()
                    }
                }
        ) {
            // Shown only while at least one network is still available to add.
            AnimatedVisibility(
                visible = disabledSocialSites.isNotEmpty(),
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically()
            ) {
                // Only opens the menu; the item is added after a network is chosen.
                TextButton(onClick = { isOpen.value = true }) {
                    Text("Add")
                }
            }

            // Lists the networks from disabledSocialSites; dismissing the menu without a choice
            // leaves items unchanged.
            DropdownMenu(
                expanded = isOpen.value,
                onDismissRequest = { isOpen.value = false }
            ) {
                // Each choice closes the menu right away; the new item appears once its default
                // content has been fetched.
                disabledSocialSites.forEach { entry ->
                    DropdownMenuItem(onClick = {
                        isOpen.value = false
                        coroutineScope.launch {
                            // Appends the new item at the end of items, which changes the size and
                            // triggers the scroll effect below.
                            SocialItemEntryCollector(items, getDefaultContent, entry).collect()
                        }
                    }) {
                        Text(
                            entry.value.name,
                            modifier = Modifier.padding(8.dp)
                        )
                    }
                }
            }
        }
    }
    // Keyed on the item count, so it runs on first composition and after each add or remove, but
    // not after reorders or text edits.
    LaunchedEffect(items.size) {
        coroutineScope.launch {
            // Reads offset as it stands at launch; an empty list does not scroll.
            ScrollToEndAction(items, scrollState, offset).run()
        }
    }
}

/**
 * Maps a network id, in any letter case, to its placeholder resource; for example "YouTube" gives
 * youtube_placeholder. Unknown ids fall back to default_placeholder.
 */
@Composable
private fun getPlaceholderText(networkId: String): String {
    return when (networkId.lowercase()) {
        "web" -> stringResource(AppIds.web_placeholder)
        "email" -> stringResource(AppIds.email_placeholder)
        "facebook" -> stringResource(AppIds.facebook_placeholder)
        "linkedin" -> stringResource(AppIds.linkedin_placeholder)
        "instagram" -> stringResource(AppIds.instagram_placeholder)
        "houzz" -> stringResource(AppIds.houzz_placeholder)
        "gmb" -> stringResource(AppIds.gmb_placeholder)
        "snapchat" -> stringResource(AppIds.snapchat_placeholder)
        "youtube" -> stringResource(AppIds.youtube_placeholder)
        "x" -> stringResource(AppIds.x_placeholder)
        "tiktok" -> stringResource(AppIds.tiktok_placeholder)
        "pinterest" -> stringResource(AppIds.pinterest_placeholder)

        else -> { stringResource(AppIds.default_placeholder) }
    }
}

private fun MutableList<EditableSocialItem>.moveItemUp(index: Int) {
    val item = removeAt(index)
    add(index - 1, item)
}

private fun MutableList<EditableSocialItem>.moveItemDown(index: Int) {
    val item = removeAt(index)
    add(index + 1, item)
}

/**
 * One row, left to right: stacked move arrows, a network picker button with its dropdown above the
 * link field, and a delete button. With canRemove true, the network image goes through Icon, which
 * tints it with the content color. Otherwise it is drawn untinted by AsyncImage at 24dp.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SocialIconItem(
    networkId: String,
    text: String,
    placeholder: String,
    canMoveUp: Boolean,
    canMoveDown: Boolean,
    canRemove: Boolean,
    networkIds: List<String>,
    icons: Map<String, ConfigBase.Config.SocialIcon>,
    modifier: Modifier = Modifier,
    onNetworkIdChanged: (String) -> Unit = {},
    onTextChanged: (String) -> Unit = {},
    onMoveUp: () -> Unit = {},
    onMoveDown: () -> Unit = {},
    onRemove: () -> Unit = {},
    onFocused: () -> Unit = {}
) {
    // Passed to the text field so its delayed bring-into-view request outlives the focus callback.
    val coroutineScope = rememberCoroutineScope()
    // This row's picker menu state, independent of the list-level Add menu.
    val isOpen = remember { mutableStateOf(false) }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            // Turns off the minimum touch-target padding, keeping the two arrow buttons compact.
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                SocialIconActions(onMoveUp, canMoveUp, onMoveDown, canMoveDown)
            }
        }

        // weight(1f) lets the picker and the field take all width left between the arrows and the
        // delete button.
        Column(modifier = Modifier.weight(1f).padding(vertical = 8.dp)) {
            Box {
                TextButton(onClick = { isOpen.value = true }) {
                    // The network image is loaded from the icon's src; a networkId missing from
                    // icons yields a null model.
                    if (canRemove) {
                        Icon(
                            painter = rememberAsyncImagePainter(icons[networkId]?.src),
                            contentDescription = networkId
                        )
                    } else {
                        AsyncImage(
                            model = icons[networkId]?.src,
                            contentDescription = networkId,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // Falls back to a generic label when icons has no entry for this networkId.
                    Text(icons[networkId]?.name ?: stringResource(AppIds.social_network_fallback))
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(Icons.Default.ArrowDropDown, contentDescription = null)
                }

                // Choosing a network closes the menu before reporting the id, so the menu is gone
                // while the new content loads.
                DropdownMenu(
                    expanded = isOpen.value,
                    onDismissRequest = { isOpen.value = false }
                ) {
                    SocialIconMenuContent(
                        icons = icons,
                        networkIds = networkIds,
                        onSelect = { id ->
                            isOpen.value = false
                            onNetworkIdChanged(id)
                        }
                    )
                }
            }

            // Edits flow out through onTextChanged; the field shows whatever text the caller
            // passes back in.
            NetworkIdField(text, placeholder, onTextChanged, onFocused, coroutineScope)
        }

        // Same compact touch target as the arrows; the delete button is drawn whatever canRemove
        // says.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            IconButton(onClick = onRemove) {
                Icon(Icons.Default.Delete, contentDescription = null)
            }
        }
    }
}

/**
 * Arrow buttons for reordering, stacked by the caller's Column; each is disabled at its end of the
 * visible list.
 */
@Composable
private fun SocialIconActions(
    onMoveUp: () -> Unit,
    canMoveUp: Boolean,
    onMoveDown: () -> Unit,
    canMoveDown: Boolean
) {
    IconButton(onClick = onMoveUp, enabled = canMoveUp) {
        Icon(
            Icons.Default.KeyboardArrowUp, contentDescription = null
        )
    }
    IconButton(onClick = onMoveDown, enabled = canMoveDown) {
        Icon(
            Icons.Default.KeyboardArrowDown, contentDescription = null
        )
    }
}

/**
 * Each option reports the icon's own id rather than its map key.
 */
@Composable
private fun SocialIconMenuContent(
    icons: Map<String, ConfigBase.Config.SocialIcon>,
    networkIds: List<String>,
    onSelect: (String) -> Unit
) {
    // Only networks that are not in the list yet can be picked
    icons.filterKeys { !networkIds.contains(it) }.forEach { (_, value) ->
        DropdownMenuItem(onClick = {
            onSelect(value.id)
        }) {
            Text(
                value.name,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}

/**
 * Single-line link field with a URI keyboard. It shows plain padded text while unfocused and
 * filled, and the full decoration while focused or empty.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
private fun NetworkIdField(
    text: String,
    placeholder: String,
    onTextChanged: (String) -> Unit,
    onFocused: () -> Unit,
    coroutineScope: CoroutineScope
) {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    // Focus is read from the interaction source shared with BasicTextField and the decoration box,
    // so all three agree on the state.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // An empty field is marked as an error only while the user is not editing it.
    val isEmptyAndUnfocused = !isFocused && text.isEmpty()
    // Padding applies only when the bare text is shown (unfocused and non-empty); in every other
    // state the decoration box is drawn instead.
    val fieldPadding = if (!isFocused && text.isNotEmpty()) {
        RiseTheme.spacing.medium
    } else {
        0.dp
    }
    // Primary text color here; the placeholder below uses the secondary color.
    val textStyle = RiseTheme.typography.bodySmall.copy(color = RiseTheme.colors.text.primary)
    // The full decoration is shown only while editing or when there is nothing to show yet
    val decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit =
        if (text.isEmpty() || isFocused) {
            { innerTextField ->
                TextFieldDefaults.TextFieldDecorationBox(
                    value = text,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = isEmptyAndUnfocused,
                    placeholder = {
                        if (placeholder.isNotEmpty()) {
                            Text(
                                placeholder,
                                style = RiseTheme.typography.bodySmall.copy(color = RiseTheme.colors.text.secondary)
                            )
                        }
                    },
                    shape = RoundedCornerShape(8.dp),
                    colors = TextFieldDefaults.textFieldColors()
                )
            }
        } else {
            { innerTextField -> innerTextField() }
        }

    // Controlled field: the value changes only when the caller writes the new text back into items
    // and recomposes.
    BasicTextField(
        value = text,
        onValueChange = { newText ->
            onTextChanged(newText)
        },
        modifier = Modifier
            .padding(fieldPadding)
            .fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusChanged {
                // Only gaining focus triggers this; losing focus does nothing.
                if (it.isFocused) {
                    onFocused()
                    coroutineScope.launch {
                        // Waits 600 ms through DelayedActionRunner, then asks enclosing
                        // scrollables to bring the field into view.
                        DelayedActionRunner { bringIntoViewRequester.bringIntoView() }.run()
                    }
                }
            },
        textStyle = textStyle,
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Uri,
            imeAction = ImeAction.Done
        ),
        singleLine = true,
        interactionSource = interactionSource,
        decorationBox = decorationBox
    )
}

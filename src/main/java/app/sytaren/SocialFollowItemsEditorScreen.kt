/*
 * Provides a Compose screen for editing a social-follow style: its icon shape, its icon color and
 * its list of social links. The results go back to the previous navigation entry. Shape and color
 * live in saveable state inside the screen function, and the two private selectors change them.
 * getIconsForShape and buildIconStyleMap read the nested iconShapesAndColors map to find which
 * colors and icons exist for the current shape. Shape keys in that map are plural ("squares")
 * except "borderless", so the selector stores the singular form and both lookups add the "s" back.
 * On save, each link's content is rewritten, the new style is stored under "socialFollowStyle" in
 * the previous entry's savedStateHandle, and the screen pops.
 */
package app.sytaren

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.compose.PrimaryAppBarTextButton
import app.editor.R
import app.link.Link
import app.link.asList
import app.link.asMap
import app.theme.SecondaryTextColor
import app.theme.TextColor
import coil.compose.AsyncImage
import com.melvevex.newton.editor.ConfigBase
import com.google.accompanist.flowlayout.FlowRow
import resources2.ApiEndpoints
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext

@Composable
fun SocialFollowItemsEditorScreen(
    navController: NavController,
    selectedStyle: EditableSocialFollowStyle,
    iconShapesAndColors: Map<String, Any?>,
    socialDefaultsContainer: ApiEndpoints
) {
    // Holds the singular shape name, seeded from selectedStyle, and survives configuration changes
    // through rememberSaveable.
    var iconShape by rememberSaveable { mutableStateOf(selectedStyle.iconShape) }
    // Holds a color key that is looked up inside the chosen shape's map; it is kept as is when the
    // shape changes.
    var iconColor by rememberSaveable { mutableStateOf(selectedStyle.iconColor) }
    // The saver turns the snapshot list into a plain list when saving and builds a fresh state
    // list on restore, so each EditableSocialItem must be storable by the saveable registry.
    var links = rememberSaveable(
        saver = listSaver<SnapshotStateList<EditableSocialItem>, EditableSocialItem>(
            save = { it.toList() },
            restore = { it.toMutableStateList() }
        )
    ) { selectedStyle.socialItems.toMutableStateList() }
    // Gives the default-content callbacks below the screen's coroutine context to run in.
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    Column {
        TopAppBar(
            title = { Text(stringResource(R.string.social_follow_title).uppercase()) },
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            },
            actions = {
                PrimaryAppBarTextButton(
                    text = stringResource(R.string.save),
                    onClick = {
                        navController.previousBackStackEntry?.savedStateHandle?.set(
                            "socialFollowStyle",
                            EditableSocialFollowStyle(
                                iconShape = iconShape,
                                iconColor = iconColor,
                                socialItems = links.map {
                                    if (it.networkId == "email" && !it.content.startsWith("mailto:")) {
                                        it.copy(content = "mailto:${it.content}")
                                    } else {
                                        // Every other item goes through Link.normalizeUri; copy
                                        // keeps the edited state list itself unchanged.
                                        it.copy(content = Link.normalizeUri(it.content))
                                    }
                                }
                            )
                        )
                        navController.popBackStack()
                    }
                )
            },
        )
        // Pads for the navigation bar and the keyboard so the scrolling content stays reachable
        // while typing.
        Box(modifier = Modifier.navigationBarsPadding().imePadding()) {
            Column(modifier = Modifier.verticalScroll(scrollState)) {
                Text(
                    text = stringResource(R.string.social_icon_style),
                    style = TextStyle(color = TextColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Offers the raw map keys, which are plural, and writes back the singular name
                // produced inside the selector.
                IconShapeSelector(
                    selected = iconShape,
                    onSelected = { iconShape = it },
                    shapes = iconShapesAndColors.keys
                )
                // Recomputed on each recomposition from the current shape; if that shape lacks the
                // current color, no radio button is shown as selected.
                IconColorSelector(
                    selected = iconColor,
                    onSelected = { iconColor = it },
                    iconTypeContainer = getIconsForShape(iconShape, iconShapesAndColors)
                    )
                Text(
                    text = stringResource(R.string.social_links),
                    style = TextStyle(color = TextColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.social_links_description),
                    style = TextStyle(color = SecondaryTextColor, fontSize = 16.sp, fontWeight = FontWeight.Normal)
                )
                Spacer(modifier = Modifier.height(16.dp))

                // The icons map comes from the current shape and color and is empty when either
                // lookup misses. getDefaultContent treats the endpoint result as a Result and
                // returns its value, or "" on failure or null. saveDefaultContent waits for the
                // write and discards its result.
                EditableSocialItemsList(
                    scrollState = scrollState,
                    items = links,
                    icons = buildIconStyleMap(iconShape, iconColor, iconShapesAndColors),
                    isRemovable = false,
                    getDefaultContent = { networkId ->
                        withContext(scope.coroutineContext) {
                            (socialDefaultsContainer.endpoint(networkId).await() as Result<*>).getOrNull() as String? ?: ""
                        }
                    },
                    saveDefaultContent = { networkId, value ->
                        withContext(scope.coroutineContext) {
                            socialDefaultsContainer.endpointFor(networkId, value).await()
                            Unit
                        }
                    }
                )
            }
        }
    }
}

@Composable
private fun IconShapeSelector(
    selected: String,
    onSelected: (String) -> Unit,
    shapes: Set<String>
) {
    // Plain remember, so an open menu does not survive recreation, unlike the shape and color.
    var expanded by remember { mutableStateOf(false) }

    Box {
        TextButton(onClick = { expanded = true }) {
            Text(
                when {
                    // Matches by prefix on the singular name; any value not matched, including an
                    // empty one, is labelled round.
                    selected.startsWith("borderless") -> stringResource(R.string.borderless)
                    selected.startsWith("speechBubble") -> stringResource(R.string.speech_bubble)
                    selected.startsWith("square") -> stringResource(R.string.square)
                    else -> stringResource(R.string.round)
                }
            )
            Icon(
                imageVector = Icons.Filled.ArrowDropDown,
                contentDescription = null
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // Builds one menu entry per shape key, in the map's key order.
            shapes.forEach { shapeKey ->
                // Remove trailing 's' from the key (e.g., "squares" -> "square")
                val normalized = if (shapeKey == "borderless") shapeKey else shapeKey.dropLast(1)
                // Closes the menu before reporting the choice, so the selection and the collapse
                // land in the same recomposition.
                DropdownMenuItem(
                    onClick = {
                        expanded = false
                        onSelected(normalized)
                    }
                ) {
                    // Uses the plural key here; prefix matching still works, since "squares"
                    // starts with "square".
                    val label = when {
                        shapeKey.startsWith("borderless") -> stringResource(R.string.borderless)
                        shapeKey.startsWith("speechBubble") -> stringResource(R.string.speech_bubble)
                        shapeKey.startsWith("square") -> stringResource(R.string.square)
                        else -> stringResource(R.string.round)
                    }
                    Text(
                        label, modifier = Modifier.padding(8.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun IconColorSelector(
    selected: String,
    onSelected: (String) -> Unit,
    iconTypeContainer: Map<String, List<ConfigBase.Config.SocialIcon>>
) {
    FlowRow(
        modifier = Modifier.padding(8.dp),
        mainAxisSpacing = 8.dp,
        crossAxisSpacing = 8.dp
    ) {
        // Adds one selectable row per color key; both the whole row and its radio button report
        // that key.
        iconTypeContainer.entries.forEach { entry ->
            Row(
                modifier = Modifier.clickable { onSelected(entry.key) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = selected == entry.key,
                    onClick = { onSelected(entry.key) },
                    modifier = Modifier.padding(0.dp),
                )
                // Only the color keyed "white" gets a gray backdrop behind its icon previews.
                Row(
                    modifier = Modifier
                        .then(
                            if (entry.key == "white")
                                Modifier.background(color = Color.Gray)
                            else
                                Modifier
                        )
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.Absolute.spacedBy(4.dp)
                ) {
                    // Preview at most four icons per color
                    entry.value.take(4).forEach { icon ->
                        AsyncImage(
                            model = icon.src,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
            }
        }
    }
}

// Helper to get icon lists from iconShapesAndColors for the selected shape
@Suppress("UNCHECKED_CAST")
private fun getIconsForShape(shape: String, iconShapesAndColors: Map<String, Any?>): Map<String, List<ConfigBase.Config.SocialIcon>> {
    // Maps the singular shape back to its map key, e.g. "square" gives "squares" while
    // "borderless" stays as is; a missing key yields an empty map.
    val key = if(shape == "borderless") shape else "${shape}s"
    val raw = iconShapesAndColors[key]?.asMap()
    // Each color's value is cast to a list, and items that are not maps are dropped rather than
    // failing the whole color.
    return raw?.mapValues { entry ->
        (entry.value as MutableList<Any>).mapNotNull { item ->
            (item as? Map<String, Any>)?.let { ConfigBase.Config.SocialIcon(it) }
        }
    } ?: emptyMap()
}

// Icons of the given shape and color, keyed by icon name
@Suppress("UNCHECKED_CAST")
fun buildIconStyleMap(iconShape: String, iconColor: String, iconStyles: Map<String, Any?>): Map<String, ConfigBase.Config.SocialIcon> {
    // Follows the same singular-to-plural key rule as getIconsForShape, so both lookups find the
    // same shape entry.
    val shapeKey = if (iconShape == "borderless") iconShape else "${iconShape}s"
    // Returns early with an empty map when the shape is absent, so callers never see null.
    val shapeMap = iconStyles[shapeKey]?.asMap() ?: return emptyMap()
    // A missing color under an existing shape also gives an empty map; entries that are not maps
    // are skipped.
    val iconList = shapeMap[iconColor]?.asList()?.mapNotNull { item ->
        (item as? Map<String, Any>)?.let { ConfigBase.Config.SocialIcon(it) }
    } ?: return emptyMap()
    // Keys icons by name; when two icons share a name, the later one in the list wins.
    return iconList.associateBy { it.name }
}

/*
 * Shows a full-screen editor for a list of social items and returns the edited list to the screen
 * below it. The incoming items are copied into a saveable snapshot list, which is handed to the
 * item list composable. The back arrow only pops the screen, so any edits are dropped. The save
 * action writes a plain copy of the list into the previous back-stack entry's saved state under
 * "socialItems", then pops.
 */
package app.sytaren

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.R
import app.compose.PrimaryAppBarTextButton as primaryAppBarTextButton
import app.theme.SecondaryTextColor as SubtitleTextColor
import app.theme.TextColor as TitleTextColor
import com.melvevex.newton.editor.ConfigBase

/**
 * The items argument only seeds the first composition; a different list passed on later
 * recompositions does not reset the edits.
 */
@Composable
fun SocialShareItemsEditorScreen(
    navController: NavController,
    items: ArrayList<EditableSocialItem>,
    socialShareIcons: Map<String, ConfigBase.Config.SocialIcon>,
) {
    // Created here and also passed to the item list, so both use one scroll position.
    val scrollState = rememberScrollState()
    // The saver stores the snapshot list as an ordinary list of parcelable items, so it survives
    // configuration changes and process death, and rebuilds a snapshot list on restore.
    val editedItems =
        rememberSaveable(saver = listSaver(save = { items -> items.toList() }, restore = { items ->
            items.toMutableStateList()
        })) {
            items.toMutableStateList()
        }

    Column {
        TopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(
                        painter = rememberVectorPainter(Icons.AutoMirrored.Default.ArrowBack),
                        null
                    )
                }
            },
            actions = {
                primaryAppBarTextButton(stringResource(R.string.social_share_editor_save), onClick = {
                    // Hand the edited list back to the previous screen
                    navController.previousBackStackEntry?.savedStateHandle?.set("socialItems", editedItems.toMutableList())
                    navController.popBackStack()
                })
            },
        )

        // The insets keep the scrolling content clear of the navigation bar and the on-screen
        // keyboard.
        Box(Modifier.navigationBarsPadding().imePadding()) {
            Column(Modifier.verticalScroll(scrollState)) {
                Text(
                    stringResource(R.string.social_share_editor_title),
                    style = TextStyle(color = TitleTextColor, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    stringResource(R.string.social_share_editor_description),
                    style = TextStyle(color = SubtitleTextColor, fontSize = 16.sp, fontWeight = FontWeight.Normal)
                )
                Spacer(Modifier.height(16.dp))
                // Resolved here because stringResource is composable and cannot be called inside
                // the plain lambda below.
                val itemContent = stringResource(R.string.social_share_item_content)
                // The trailing two-argument callback does nothing on this screen.
                EditableSocialItemsList(
                    scrollState = scrollState,
                    items = editedItems,
                    icons = socialShareIcons,
                    isRemovable = true,
                    getDefaultContent = { itemContent }
                ) { _, _ -> }
            }
        }
    }
}

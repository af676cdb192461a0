/*
 * Receives edited social-follow styles and turns each into an icon style plus a list of block
 * icons for editor.setIcons.
 */
package blockeditor

import app.layout.SocialFollowBlock
import app.sytaren.EditableSocialFollowStyle
import app.sytaren.buildIconStyleMap
import com.melvevex.newton.editor.EditorViewModel
import kotlinx.coroutines.flow.FlowCollector

class LinkCollector(
    private val editor: EditorToolbar,
    private val viewModel: EditorViewModel
) : FlowCollector<EditableSocialFollowStyle> {

    override suspend fun emit(value: EditableSocialFollowStyle) {
        // Styles that arrive while the editor is any other type are dropped without effect.
        if (editor is SocialFollowEditor) {
            val style = SocialFollowBlock.IconStyle(value.iconShape, value.iconColor)
            val icons = viewModel.socialNetworkIcons
            // One shape-and-color map, built from the view model's icons, is reused for every item
            // conversion.
            val map = buildIconStyleMap(value.iconShape, value.iconColor, icons)
            val items = ArrayList<SocialFollowBlock.Icon2>()
            for (item in value.socialItems) {
                val converted = buildSocialIconItem(item, map)
                // Items that buildSocialIconItem cannot convert are dropped, so the icon list can be
                // shorter than socialItems.
                if (converted != null) {
                    items.add(converted)
                }
            }
            editor.setIcons(style, items)
        }
    }
}

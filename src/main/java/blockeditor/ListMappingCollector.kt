/*
 * Turns each emitted list of social items into icon items and hands them to the toolbar; lists are
 * ignored unless the toolbar is a SocialShareEditorModel.
 */
package blockeditor

import com.melvevex.newton.editor.EditorViewModel
import app.sytaren.EditableSocialItem
import kotlinx.coroutines.flow.FlowCollector

class ListMappingCollector(
    private val impl: EditorToolbar,
    private val socialIconsViewModel: EditorViewModel
) : FlowCollector<List<EditableSocialItem>> {
    override suspend fun emit(value: List<EditableSocialItem>) {
        if(impl is SocialShareEditorModel){
            // Items for which no icon is built are dropped, so the icon list can be shorter.
            val icons = value
                .mapNotNull { socialItem ->
                    buildWebpageIconItem(
                        socialItem, socialIconsViewModel.socialIconsByKey
                    )
                }
            impl.setIcons(icons)
        }
    }
}

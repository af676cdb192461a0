/*
 * Maps each editable component type to the composable that edits it and to a factory for that
 * editor's presenter. Callers look an entry up with findEditor, which returns the Editor or null,
 * or with hasEditor, which only checks that one exists. To use an Editor, render componentEditor
 * with the component's ConfigReader, then call viewModelFactory with the shared EditorViewModel
 * and that same reader. Each factory casts the reader to the block type its key implies, so the
 * reader must match the type it was looked up with.
 */
package com.melvevex.newton.editor

import androidx.compose.runtime.Composable
import blockeditor.SocialShareEditorModel
import blockeditor.DividerEditorPresenter
import blockeditor.HeightPickerViewModel
import blockeditor.ImageToolbarPresenter
import blockeditor.RichTextPresenter
import blockeditor.SocialFollowEditor
import blockeditor.TextPropertiesPresenter
import blockeditor.VideoEditorPresenter
import app.layout.ButtonComponent
import app.layout.ComponentType
import app.layout.ConfigReader
import app.layout.Divider
import app.layout.ImageBlock
import app.layout.SocialFollowBlock
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import app.layout.TextBlock
import app.editor.EditorBlockSingletons
import kotlin.reflect.KClass
import ui.captureState
import ui.toComponentState

class ComponentEditorRegistry() {
    /**
     * Wraps one Editor. findEditor unwraps it, so callers only ever see the Editor.
     */
    data class Entry(
        val componentEditor: Editor
    )

    /**
     * viewModelFactory returns Any, so callers must cast its result. viewModelClass names the
     * class that the factory builds.
     */
    data class Editor(
        val componentEditor: @Composable (ConfigReader) -> Unit,
        val viewModelClass: KClass<*>,
        val viewModelFactory: (EditorViewModel, ConfigReader) -> Any
    )

    /**
     * Lookups depend on ComponentType's equals and hashCode. Image and video share the ImageBlock
     * model and differ only by media type, which is why both of their factories cast to
     * ImageBlock.
     */
    private val editors =
        mapOf(
            ComponentType(ImageBlock.MediaType.image) to Entry(
                Editor(
                    EditorBlockSingletons.firstBlockContent,
                    ImageToolbarPresenter::class,
                    ::createTextViewModel
                )
            ),
            ComponentType(ImageBlock.MediaType.video) to Entry(
                Editor(
                    EditorBlockSingletons.secondBlockContent,
                    VideoEditorPresenter::class,
                    ::createAltTextViewModel
                )
            ),
            ComponentType(TextBlock.ComponentNames.getText()) to Entry(
                Editor(
                    EditorBlockSingletons.thirdBlockContent,
                    RichTextPresenter::class,
                    ::createImageViewModel
                )
            ),
            ComponentType(ButtonComponent.componentName) to Entry(
                Editor(
                    EditorBlockSingletons.fourthBlockContent,
                    TextPropertiesPresenter::class,
                    ::createLinkViewModel
                )
            ),
            ComponentType(Divider.componentName) to Entry(
                Editor(
                    EditorBlockSingletons.fifthBlockContent,
                    DividerEditorPresenter::class,
                    ::createSocialViewModel
                )
            ),
            ComponentType(SpacerComponent.typeName) to Entry(
                Editor(
                    EditorBlockSingletons.sixthBlockContent,
                    HeightPickerViewModel::class,
                    ::createShareViewModel
                )
            ),
            ComponentType(SocialShareComponent.typeName) to Entry(
                Editor(
                    EditorBlockSingletons.seventhBlockContent,
                    SocialShareEditorModel::class,
                    ::createSpacerViewModel
                )
            ),
            ComponentType(SocialFollowBlock.getType()) to Entry(
                Editor(
                    EditorBlockSingletons.eighthBlockContent,
                    SocialFollowEditor::class,
                    ::createButtonViewModel
                )
            )
        )

    /**
     * Builds an ImageToolbarPresenter from the image block's state and ignores the
     * EditorViewModel. A reader that is not an ImageBlock makes the cast throw ClassCastException.
     */
    private fun createTextViewModel(vm: EditorViewModel, component: ConfigReader): Any {

        return ImageToolbarPresenter(
            initialState = (component as ImageBlock).toComponentState()
        )
    }

    private fun createAltTextViewModel(vm: EditorViewModel, component: ConfigReader): Any {

        return VideoEditorPresenter(
            initialState = (component as ImageBlock).toComponentState()
        )
    }


    /**
     * Builds the RichTextPresenter for text blocks. Unlike the image and video factories, it also
     * takes editorConfig from the EditorViewModel.
     */
    private fun createImageViewModel(vm: EditorViewModel, component: ConfigReader): Any {
        return RichTextPresenter(
            initialState = (component as TextBlock).captureState(),
            editorConfig = vm.editorConfig
        )
    }

    /**
     * Builds the TextPropertiesPresenter for buttons, which also takes the EditorViewModel's
     * editorConfig.
     */
    private fun createLinkViewModel(vm: EditorViewModel, component: ConfigReader): Any {
        return TextPropertiesPresenter(
            initialState = (component as ButtonComponent).captureState(),
            editorConfig = vm.editorConfig,
        )
    }

    /**
     * The divider, spacer and social share factories use only the component's captured state and
     * ignore the EditorViewModel.
     */
    private fun createSocialViewModel(vm: EditorViewModel, component: ConfigReader): Any {

        return DividerEditorPresenter(
            initialState = (component as Divider).captureState(),
        )
    }

    private fun createShareViewModel(vm: EditorViewModel, component: ConfigReader): Any {

        return HeightPickerViewModel(
            initialState = (component as SpacerComponent).captureState(),
        )
    }

    private fun createSpacerViewModel(vm: EditorViewModel, component: ConfigReader): Any {

        return SocialShareEditorModel(
            initialState = (component as SocialShareComponent).captureState(),
        )
    }

    /**
     * Builds the SocialFollowEditor, passing the EditorViewModel's socialIconWidths along with the
     * captured state.
     */
    private fun createButtonViewModel(vm: EditorViewModel, component: ConfigReader): Any {

        return SocialFollowEditor(
            initialState = (component as SocialFollowBlock).captureState(),
            iconWidths = vm.socialIconWidths
        )
    }


    /**
     * Returns null for a type with no entry, so callers must handle components that have no
     * editor.
     */
    fun findEditor(type: ComponentType): Editor? {
        return editors[type]?.componentEditor
    }


    /**
     * Accepts a nullable type. Null is never a key, so it yields false.
     */
    fun hasEditor(type: ComponentType?): Boolean {
        return editors.containsKey(type)
    }

}

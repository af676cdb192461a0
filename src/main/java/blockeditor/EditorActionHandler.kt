/*
 * Turns each EditorAction the toolbar emits into one side effect. The action either navigates to a
 * sub-editor route, registers a result callback that writes back into the editor, or opens the
 * spacing bottom sheet. Dispatch is a chain of type checks in which every matched branch returns.
 * The margin action is the fall-through case, and any other type throws. The padding and margin
 * branches share the two MutableState holders and the SheetState with whatever renders the sheet.
 * The link, image and video branches hide the keyboard first.
 */
package blockeditor

import analytics.CompositeAnalytics
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.os.bundleOf
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.navigation.NavController
import app.layout.ConfigReader
import app.lifecycle.EventListener
import util.findActivity
import util.hideKeyboard
import app.sytaren.EditableSocialFollowStyle
import app.video2.VideoInfo
import com.melvevex.newton.editor.Route2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import navigation.chrome.navigateToRoute

@OptIn(ExperimentalMaterial3Api::class)
class EditorActionHandler(
    private val context: Context,
    private val navController: NavController,
    private val cpeId: String,
    private val eventListener: EventListener?,
    private val analytics: CompositeAnalytics,
    private val configReader: ConfigReader,
    private val scope: CoroutineScope,
    private val editor: EditorToolbar,
    private val spacingSheetType: MutableState<SpacingType?>,
    private val showSpacingSheet: MutableState<Boolean>,
    private val updater: SheetState
) : FlowCollector<EditorToolbar.EditorAction> {

    override suspend fun emit(value: EditorToolbar.EditorAction) {
        if (value is EditorToolbar.EditorAction.LinkEditorAction) {
            // hideKeyboard runs only when the context resolves to an activity. Navigation
            // goes ahead either way.
            val activity = findActivity(context)
            if (activity != null) {
                hideKeyboard(activity)
            }
            // The link travels in the argument bundle under the "link" key, not in the route
            // string.
            navController.navigateToRoute(
                Route2.LinkEditor.route,
                bundleOf(
                    "link" to value.editableLink
                )
            )
            return
        }

        if (value is EditorToolbar.EditorAction.SocialFollowEditorAction) {
            // Shape, color and items are regrouped into one EditableSocialFollowStyle, so the
            // follow editor receives a single "style" argument.
            val style = EditableSocialFollowStyle(
                value.iconShape,
                value.iconColor,
                value.socialItems
            )
            navController.navigateToRoute(
                Route2.SocialFollowEditor.route,
                bundleOf(
                    "style" to style
                )
            )
            return
        }

        if (value is EditorToolbar.EditorAction.SocialShareEditorAction) {
            navController.navigateToRoute(
                Route2.SocialShareEditor.route,
                bundleOf(
                    "items" to value.items
                )
            )
            return
        }

        if (value is EditorToolbar.EditorAction.ImagePickerAction) {
            val activity = findActivity(context)
            if (activity != null) {
                hideKeyboard(activity)
            }
            // The picker route is built from cpeId alone, and no bundle is passed.
            navController.navigate(Route2.ImagePicker.buildRoute(cpeId))
            return
        }

        if (value is EditorToolbar.EditorAction.ImageEditorAction) {
            val activity = findActivity(context)
            if (activity != null) {
                hideKeyboard(activity)
            }
            // When eventListener is null, nothing beyond hiding the keyboard happens. The callback
            // updates the image only if the editor is an ImageToolbarPresenter and the uri is
            // non-null; otherwise the result is ignored.
            eventListener?.trackEvent(value.url) { uri ->
                var target: Any? = editor
                if (target is ImageToolbarPresenter && uri != null) {
                    target.setImageUrl(uri.toString())
                }
            }
            return
        }

        if (value is EditorToolbar.EditorAction.ColorPickerAction) {
            navController.navigate(Route2.ColorPicker.buildRoute(value.color))
            return
        }

        if (value is EditorToolbar.EditorAction.VideoEditorAction) {
            val activity = findActivity(context)
            if (activity != null) {
                hideKeyboard(activity)
            }
            // The callback reads a VideoInfo from the intent's "video" extra. A null intent, a
            // missing extra, or an editor that is not a VideoEditorPresenter leaves the editor
            // unchanged.
            eventListener?.onParcelResult(value.video) { intent ->
                val videoInfo = intent?.getParcelableExtra(
                    "video"
                ) as VideoInfo?
                var target: Any? = editor
                if (target is VideoEditorPresenter && videoInfo != null) {
                    target.loadVideo(videoInfo)
                }
            }
            return
        }

        if (value is EditorToolbar.EditorAction.ShowPaddingBottomSheetAction) {
            // The event carries the block's configReader.name as its component property.
            analytics.trackEventWithProperties(
                "S:Editor Block Padding",
                mapOf(
                    "component" to configReader.name
                )
            )
            // The type and the visibility are both written before show() is launched.
            spacingSheetType.value = SpacingType.Padding
            showSpacingSheet.value = true
            // updater.show() runs in the handler's scope, so emit returns without waiting for it.
            scope.launch {
                updater.show()
            }
            return
        }

        // Every other subtype has already returned by now, so an action type with no branch above
        // reaches this throw at runtime.
        if (value !is EditorToolbar.EditorAction.ShowMarginBottomSheetAction) {
            throw NoWhenBranchMatchedException()
        }

        analytics.trackEventWithProperties(
            "S:Editor Block Margin",
            mapOf(
                "component" to configReader.name
            )
        )
        spacingSheetType.value = SpacingType.Margin
        showSpacingSheet.value = true
        scope.launch {
            updater.show()
        }
    }
}

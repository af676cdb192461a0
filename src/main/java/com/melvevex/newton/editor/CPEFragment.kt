/*
 * Hosts an editor screen in a fragment whose host activity must implement EditorListener. onAttach
 * injects dependencies, logs a screen event and registers a MediaLauncher on the fragment
 * lifecycle. onCreateView resolves EditorOptions and builds a ComposeView. The Compose tree stays
 * empty while the activity-scoped EditorViewModel reports loading, then shows CPEScreen. Save,
 * menu and cancel callbacks are forwarded to the activity. EditorOptions and MenuOption are
 * written to and read from a Parcel by hand, in matching field order.
 */
package com.melvevex.newton.editor

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import analytics.CompositeAnalytics
import campaign.CampaignStatus
import campaign.content.MoshiHolder
import app.design.AppTheme
import app.editor.EditorListener
import app.editor.AnalyticsLocal
import app.editor.EditorConfigLocal
import kotlinx.coroutines.flow.map
import app.link.CampaignDocument
import app.lifecycle.MediaLauncher
import resources2.ApiEndpoints
import resources2.CpeMode
import resources2.RecentSavedList
import app.setup.getActivityComponent

class CpeFragment : Fragment() {
    companion object {
        private const val EDITOR_OPTS_KEY = "editor_options"
    }

    /**
     * These injected fields are not assigned in this class, and reading one before it is set
     * throws UninitializedPropertyAccessException.
     */
    lateinit var socialDefaultsContainer: ApiEndpoints
    lateinit var fontProvider: MoshiHolder
    lateinit var analytics: CompositeAnalytics
    lateinit var editorConfig: FontRegistry
    lateinit var savedColorsContainer: RecentSavedList

    /**
     * Assigned in onCreateView and read by composeEditorScreen, so the composable only runs after
     * a non-null value was found.
     */
    private lateinit var editorOptions: EditorOptions
    /**
     * Non-null from onAttach until onDetach, and passed to CPEScreen as its eventListener.
     */
    private var activityResultObserver: MediaLauncher? = null

    /**
     * This throws if the host activity does not implement EditorListener.
     */
    private val container: EditorListener
        get() = requireActivity() as? EditorListener
            ?: throw IllegalArgumentException("Parent activity must implement EditorListener")

    /**
     * Scoped to the activity, so fragments of the same activity share one instance. The factory
     * runs only on the first access, which must come after analytics, editorConfig and
     * socialDefaultsContainer are set.
     */
    private val viewModel: EditorViewModel by activityViewModels { createViewModelFactory() }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return viewModelFactory {
            initializer { createViewModel() }
        }
    }

    private fun createViewModel(): EditorViewModel {
        return EditorViewModel(
            analytics = analytics,
            editorConfig = editorConfig,
            socialDefaultsContainer = socialDefaultsContainer
        )
    }

    /**
     * The view model is resolved through requireActivity, so this call throws if the fragment is
     * not attached.
     */
    fun setDocument(campaignDocument: CampaignDocument) = viewModel.loadDocument(campaignDocument)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection comes first because the next line reads the lateinit analytics field.
        getActivityComponent()?.injectEditor(this)

        analytics.trackEventWithProperties("S:Editor", mapOf("version" to "N2"))

        // The launcher uses the activity's result registry and is tied to this fragment's
        // lifecycle; onDetach removes it again.
        MediaLauncher(context, requireActivity().activityResultRegistry).also {
            activityResultObserver = it
            lifecycle.addObserver(it)
        }
    }

    override fun onDetach() {
        super.onDetach()
        activityResultObserver?.let {
            lifecycle.removeObserver(it)
            activityResultObserver = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Options come from saved state first, then the activity intent. If both are missing, the
        // host is switched to CpeMode.Unpublished and null is returned, so no view is created.
        editorOptions = savedInstanceState?.getParcelable<EditorOptions>(EDITOR_OPTS_KEY)
            ?: requireActivity().intent.getParcelableExtra<EditorOptions>(EDITOR_OPTS_KEY)
                    ?: return null.also { this.container.setMode(CpeMode.Unpublished) }

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view leaves the window rather than when the
            // fragment's lifecycle ends.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
            )

            setContent {
                composeRoot()
            }
        }
    }

    @Composable
    private fun composeRoot() {
        // The state starts as true, so nothing is drawn until the view model's flow emits
        // isLoading = false.
        val loadingState = produceState(initialValue = true) {
            viewModel.liveState.map { it.isLoading }.collect { isLoading ->
                value = isLoading
            }
        }

        AppTheme {
            composeEditorSection(loadingState)
        }
    }

    /**
     * Reading State.value inside composition makes the caller recompose whenever the loading flag
     * changes.
     */
    private fun isDialogVisible(dialogVisibilityLiveData: State<Boolean>): Boolean {
        return dialogVisibilityLiveData.value
    }

    @Composable
    private fun composeEditorSection(dialogVisibilityLiveData: State<Boolean>) {
        // The editor is shown only once loading has finished
        if (!isDialogVisible(dialogVisibilityLiveData)) {
            // Lets composables below CPEScreen read analytics and editorConfig without having them
            // passed down explicitly.
            CompositionLocalProvider(
                AnalyticsLocal.getAnalytics() provides analytics,
                EditorConfigLocal.getEditorConfig() provides editorConfig
            ) {
                composeEditorScreen()
            }
        }
    }

    @Composable
    private fun composeEditorScreen() {
        CPEScreen(
            vm = viewModel,
            eventListener = activityResultObserver,
            savedColorsContainer = savedColorsContainer,
            cpeId = editorOptions.editorTitle,
            menuOptions = editorOptions.menuOptions,
            onSaveClicked = ::handleSave,
            onMenuItemClicked = ::handleMenuClick,
            onCancelled = ::handleExit,
        )
    }

    /**
     * This requires a loaded document, because a null viewModel.document throws
     * NullPointerException. The button id is always null here and shouldSave is always true.
     */
    private fun handleSave(isFinish: Boolean, isPublished: Boolean) {
        // document, buttonId, shouldSave, finish, isPublished
        container.setOptions(viewModel.document!!, null, true, isFinish, isPublished)
    }

    /**
     * The clicked item's own flags decide whether the host saves and finishes.
     */
    private fun handleMenuClick(itemClicked: MenuOption, isPublished: Boolean) {
        container.setOptions(
            viewModel.document!!, itemClicked.id, itemClicked.shouldSave, itemClicked.shouldFinish, isPublished
        )
    }

    private fun handleExit(isVisible: Boolean) {
        container.setVisible(isVisible)
    }

    data class EditorOptions(
        val campaignId: String,
        val campaignStatus: CampaignStatus,
        val activityId: String,
        val editorTitle: String?,
        val menuOptions: List<MenuOption>,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * The write order must match EditorOptionsCreator exactly. The status is stored by enum
         * name, and the list is stored as its size followed by each item.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(campaignId)
                writeString(campaignStatus.name)
                writeString(activityId)
                writeString(editorTitle)
                writeInt(menuOptions.size)
                menuOptions.forEach { it.writeToParcel(dest, flags) }
            }
        }

        private class EditorOptionsCreator : Parcelable.Creator<EditorOptions> {
            override fun createFromParcel(parcel: Parcel): EditorOptions = with(parcel) {
                // CampaignStatus.valueOf throws if the stored name matches no constant. For a
                // count of 0, the range 1..0 is empty and the list is empty; for a count of 2,
                // exactly two MenuOptions are read.
                EditorOptions(
                    campaignId = readString()!!,
                    campaignStatus = CampaignStatus.valueOf(readString()!!),
                    activityId = readString()!!,
                    editorTitle = readString(),
                    menuOptions = (1..readInt()).map { MenuOption.CREATOR.createFromParcel(this) },
                )
            }

            override fun newArray(size: Int): Array<EditorOptions?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<EditorOptions> = EditorOptionsCreator()
        }
    }

    data class MenuOption(
        val id: Int,
        val text: Int,
        val iconId: Int,
        val shouldSave: Boolean,
        val shouldFinish: Boolean,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Booleans are stored as 1 or 0 and read back as true when nonzero.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(id)
                writeInt(text)
                writeInt(iconId)
                writeInt(if (shouldSave) 1 else 0)
                writeInt(if (shouldFinish) 1 else 0)
            }
        }

        private class MenuOptionCreator : Parcelable.Creator<MenuOption> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                MenuOption(
                    id = readInt(),
                    text = readInt(),
                    iconId = readInt(),
                    shouldSave = readInt() != 0,
                    shouldFinish = readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<MenuOption?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MenuOption> = MenuOptionCreator()
        }
    }
}

/*
 * Shows the user's image library: a folder chooser, a file list child fragment, a space-usage bar
 * and two tutorial flyouts drawn with Compose over the views. The folder chooser is a side pane on
 * some layouts and a toolbar spinner on the rest. Uploads from the camera or gallery and deletes
 * of selected images run as Rx streams on the upload repository. Their completion handlers refresh
 * the library and show a banner once the repository counters say the batch is done. A VIEW or
 * SELECT mode switches between two activity toolbars, and hideFlyoutSubject hides both flyouts
 * while the drawer moves or is open, or while selection mode is active. onViewCreated binds the
 * views and registers the result launchers before setupChildFragments wires up the child fragments
 * and streams.
 */
package app.library2

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.Spinner
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import app.access.AccessScope
import app.text.PermissionChecker
import injection.ImagePickerComponents
import app.account.sync.AccessMode
import app.account.sync.SyncManager
import app.banner.MessageBanner
import app.binding.LibraryContentBinding
import app.media.CameraCaptureContract
import app.design.AppTheme
import app.di.AccountPrefs
import app.di.BaseActivity
import app.di.BaseFragment
import app.dialog.AlertDialogFragment
import app.dialog.AlertDialogFragment.Builder
import app.dialog.AlertDialogFragment.DialogAction
import app.dialog.AlertDialogFragment.OnDialogFragmentActionListener
import errors.ApiError
import app.flyout.Flyout
import app.flyout.FlyoutTransitionSpec
import app.flyout.rememberFlyoutState
import app.guide.FlyoutHost
import app.library.upload.SortOrder
import app.library.upload.UploadRepository
import app.lifecycle.BottomSheetMenuFragment
import app.lifecycle.BottomSheetMenuItem
import app.lifecycle.ImagePickerManager
import app.lifecycle.PermissionManager
import com.melvevex.app.PermissionRequest
import app.media.registerGalleryLauncher
import app.media.showImagePickerSheet
import app.showPermissionDeniedBanner as showPermissionDeniedMessage
import app.prefs.AppPreferences
import analytics.ErrorLogger
import app.rx.IoMainTransformer
import app.ui.setVisible
import app.util2.AppLog
import app.util2.formatFileSize
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch

/**
 * Serves as the callback target for the image picker bottom sheet, the alert dialogs shown through
 * showInFragment, the navigation drawer and the file list's selection events; the FlyoutHost
 * methods only push values into hideFlyoutSubject.
 */
open class LibraryDashboardFragment : BaseFragment(R.layout.frag_library_dashboard),
    FlyoutHost,
    BottomSheetMenuFragment.OnBottomSheetItemClickListener,
    OnDialogFragmentActionListener,
    DrawerLayout.DrawerListener,
    LibraryFragment.SelectionListener {

    /**
     * A Provider, so setupChildFragments and reloadFolders each ask the injector for a
     * FolderLoader at the moment they load folders instead of holding one for the fragment's life.
     */
    @Inject
    lateinit var libraryFolderSourceFactoryProvider: Provider<FolderLoader>

    @Inject
    lateinit var userPreferences: AccountPrefs

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var crashReporting: ErrorLogger

    @Inject
    lateinit var libraryManager: UploadRepository

    @Inject
    lateinit var syncManager: SyncManager

    @Inject
    lateinit var permissionManager: PermissionManager

    @Inject
    lateinit var imagePickerManager: ImagePickerManager

    @Inject
    lateinit var userAccessValidator: PermissionChecker

    /**
     * Read by buildUploadObservable when an upload comes from the camera; it is saved and restored
     * under "captured_photo_file_location" so it survives recreation.
     */
    private var capturedPhotoPath: String? = null
    private var actionBarResource = 0
    /**
     * Passed to LibraryFragment3.newInstance only when no file list fragment exists yet, and set
     * to true once the select action is tapped.
     */
    private var canMultiSelect = false
    /**
     * The folder that uploads go into and that the file list shows; the spinner, the folder pane,
     * the file list and the stored preference are all updated together whenever it changes.
     */
    private var selectedFolderId = "0"
    private lateinit var folderSpinnerAdapter: FolderSpinnerAdapter
    private lateinit var selectedDisplayType: ViewMode
    private lateinit var sortOrder: SortOrder
    /**
     * Decides which activity toolbar is visible and what a back press does: in SELECT a back press
     * returns to VIEW instead of leaving.
     */
    private var libraryMode = AccessMode.VIEW
    /**
     * Assigned only in setupFolderPane, so any sort, folder or mode change that reaches it before
     * that point throws because the property is not initialized.
     */
    private lateinit var selectedFolderView: FolderPickerCallbacks
    private lateinit var libraryFileListFragment: LibraryFragment3
    /**
     * Headless child fragment, found again by tag after recreation, that keeps the loaded folder
     * list so the spinner can refill without loading it again.
     */
    private lateinit var dataFragment: RetainDataFragment
    private lateinit var folderListFragment: LibraryFragment2
    private lateinit var cameraResultLauncher: ActivityResultLauncher<CameraCaptureContract.Request>
    private lateinit var galleryResultLauncher: ActivityResultLauncher<Intent>
    private val disposables = CompositeDisposable()
    private lateinit var folders: Spinner
    private lateinit var viewModeToolbar: Toolbar
    private lateinit var selectModeToolbar: Toolbar
    /**
     * Holds only the latest upload; each new upload replaces the handle, so onConnectionLost can
     * cancel only the most recent one.
     */
    private lateinit var imageUploadSubscription: Disposable
    private lateinit var imageDeleteSubscription: Disposable
    /**
     * Menu of whichever toolbar updateToolbarMenu inflated last; it stays null until that first
     * runs, and updateSelectAction does nothing while it is null.
     */
    private var optionsMenu: Menu? = null
    /**
     * True while the progress bar is shown; the back listener ignores presses during that time.
     */
    private var isProgressVisible = false
    /**
     * Set to null in onDestroyView; the many binding!! reads throw if a late stream callback
     * reaches them after that.
     */
    private var binding: LibraryContentBinding? = null

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    internal val flyoutRepository by lazy { libraryFlyoutRepository(requireContext()) }
    /**
     * The first two ids from getFlyoutIds belong to the toolbar flyout and the add-photo flyout,
     * so the repository must return at least two.
     */
    private val toolbarFlyoutItem by lazy { flyoutRepository.getFlyoutIds().first() }
    private val addPhotoFlyoutItem by lazy { flyoutRepository.getFlyoutIds()[1] }
    /**
     * Compose state, so when the layout listener stores the anchor's window position, the flyout
     * composition recomposes with the new bounds.
     */
    private var toolbarFlyoutOffset by mutableStateOf(Offset.Zero)
    private var addPhotoFlyoutOffset by mutableStateOf(Offset.Zero)
    /**
     * true hides both flyouts and false lets each one show again if it is its turn; as a
     * PublishSubject it replays nothing, so each composable starts from the initial value it
     * passes to subscribeAsState.
     */
    private val hideFlyoutSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Per-item results are ignored: the outcome is read from the repository counters when the
     * stream completes and onOperationFinished runs.
     */
    private val uploadImageHandler = Consumer<Any> { }
    /**
     * A failed upload stream is logged here, then handleFailure ends the uploading state and shows
     * the failure banner.
     */
    private val uploadErrorHandler = Consumer<Throwable> { error ->
        AppLog.logErrorWithException(error, "Library Image upload failed")
        handleFailure(error, true)
    }
    private val uploadCompleteHandler = Action { onOperationFinished(true) }
    private val deleteHandler = Consumer<Boolean> { }
    /**
     * A failed delete stream goes through handleFailure with isUpload false, which hides the
     * progress bar and shows the delete result.
     */
    private val deleteErrorHandler = Consumer<Throwable> { error ->
        AppLog.logErrorWithException(error, "Library Image delete failed")
        handleFailure(error, false)
    }
    private val deleteCompleteHandler = Action { onOperationFinished(false) }
    /**
     * Each file event refreshes the "n of m uploaded" status text.
     */
    private val uploadProgressHandler = Consumer<Any> { updateUploadStatusText() }
    private val spaceUsageHandler = Consumer<Any> { updateSpaceUsageText() }
    /**
     * The emitted value is not used; the handler reads isConnected again so the current state
     * decides between the two paths.
     */
    private val connectivityHandler = Consumer<Any> {
        if (networkStateManager!!.isConnected) {
            onConnected()
        } else {
            onConnectionLost()
        }
    }
    /**
     * Shares getFileSubject with uploadProgressHandler and retitles the select toolbar with the
     * expected count on every file event.
     */
    private val selectionHandler = Consumer<Any> {
        selectModeToolbar.title = getString(
            R.string.num_images_selected,
            libraryManager.getExpectedCount().toString()
        )
    }
    /**
     * Fed by the folder subject after a 500 ms debounce set up in subscribeToStreams.
     */
    private val folderChangeHandler = Consumer<Any> { reloadFolders() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach so the @Inject fields are set before onViewCreated uses them;
        // if find returns null nothing is injected and the first lateinit read throws.
        ImagePickerComponents.find(this)?.injectGallery(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the system call onCreateOptionsMenu, which this fragment uses only as a trigger to
        // inflate menus into its own activity toolbars.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LibraryContentBinding.bind(view)
        // A camera result without a uri, such as a cancelled capture, is dropped; otherwise the
        // photo is uploaded straight into the selected folder.
        cameraResultLauncher =
            registerForActivityResult(CameraCaptureContract(requireContext())) { result ->
                result.uri?.let { onPhotoCaptured(it) }
            }
        galleryResultLauncher = registerGalleryLauncher(this) { intent ->
            handleGalleryIntent(intent)
        }
        actionBar?.setDisplayHomeAsUpEnabled(false)
        val containerView = view.findViewById<ViewGroup>(R.id.files_fragment_container)
        // Animates child changes in the file container, such as the list fragment being replaced
        // when the display type changes.
        containerView?.layoutTransition = LayoutTransition()
        // Stored preferences give the defaults; restoreState below then overrides them with any
        // saved instance values.
        sortOrder = appPreferences.fileSortOrder
        selectedDisplayType = appPreferences.imagePickerDisplay
        // These three views belong to the activity, not to this layout, so they outlive this
        // fragment's view; onDestroyView detaches the spinner listeners and onDestroy hides the
        // spinner.
        folders = requireActivity().findViewById(R.id.folders)
        viewModeToolbar = requireActivity().findViewById(R.id.toolbar)
        selectModeToolbar = requireActivity().findViewById(R.id.selectModeToolbar)
        // getUploadProgressPercent is used as a percentage, so the bar range is 0 to 100. A value of 25 fills
        // a quarter of it.
        fontUtils.applyDefaultToViews(binding!!.usageData)
        binding!!.spaceUsageBar.max = 100
        // Runs after the binding exists, because restoring the navigation pane's visibility writes
        // to it.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }
        // When the add-photo flyout is the current one, a tap advances the tutorial; the advance
        // is launched without being awaited, so the picker sheet opens at once.
        binding!!.addPhotoButton.setOnClickListener {
            analytics.trackEvent("U:Photo Tapped (Library)")
            lifecycleScope.launch {
                if (flyoutRepository.getCurrentFlyoutId() == addPhotoFlyoutItem.id) {
                    flyoutRepository.advanceToNextFlyout()
                }
            }
            showImagePickerSheet(this, imagePickerManager.sheetItems())
        }
        (activity as? LegacyDashboardActivity)?.setBackPressedListener(object :
            BaseActivity.BackPressedListener {
            // While work is in progress the press is swallowed; in SELECT mode it leaves
            // selection, otherwise the listener clears itself and hands the press to the
            // activity's dispatcher.
            override fun onBackPressed() {
                if (isProgressVisible) {
                    return
                }
                if (libraryMode == AccessMode.SELECT) {
                    setLibraryMode(AccessMode.VIEW)
                } else {
                    (activity as? LegacyDashboardActivity)?.setBackPressedListener(null)
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        })
        // Disposes the composition when the view tree's lifecycle is destroyed, which matches the
        // binding being released.
        binding!!.toolbarFlyoutCompose.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding!!.toolbarFlyoutCompose.setContent {
            val coroutineScope = rememberCoroutineScope()
            val flyoutState = rememberFlyoutState()
            // Reads the current flyout id once in a coroutine; it starts as false, so nothing
            // shows until that read finishes.
            val showFlyout by produceState(initialValue = false) {
                value = flyoutRepository.getCurrentFlyoutId() == toolbarFlyoutItem.id
            }
            // The flyout is visible only when it is this flyout's turn and the latest hide signal
            // is not true.
            val hideFlyout by hideFlyoutSubject.subscribeAsState(showFlyout)
            val visible = showFlyout && !hideFlyout
            // Keyed on visible, so each time the flyout becomes visible it is recorded as the
            // current flyout.
            LaunchedEffect(visible) {
                if (visible) {
                    flyoutRepository.setCurrentFlyoutId(toolbarFlyoutItem.id)
                }
            }
            val anchorView = binding!!.toolbarFlyoutAnchor
            // The anchor's window offset combined with its size; with the anchor at (40, 120) and
            // 48 by 48 pixels, the bounds run from (40, 120) to (88, 168). Before layout the size
            // is 0.
            flyoutState.bounds = (
                Rect(
                    toolbarFlyoutOffset,
                    Size(anchorView.width.toFloat(), anchorView.height.toFloat())
                )
            )
            AppTheme {
                Flyout(
                    flyoutItem = toolbarFlyoutItem,
                    flyoutState = flyoutState,
                    transitionSpec = FlyoutTransitionSpec(visible),
                    onDismiss = { _ ->
                        coroutineScope.launch { flyoutRepository.advanceToNextFlyout() }
                    },
                    onButtonClick = {
                        coroutineScope.launch { flyoutRepository.advanceToNextFlyout() }
                    }
                )
            }
        }
        val toolbarFlyoutAnchorView = binding!!.toolbarFlyoutAnchor
        toolbarFlyoutAnchorView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the offset is captured once
                // and later moves of the anchor are not tracked.
                toolbarFlyoutAnchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val location = IntArray(2)
                toolbarFlyoutAnchorView.getLocationInWindow(location)
                toolbarFlyoutOffset = Offset(location[0].toFloat(), location[1].toFloat())
            }
        })
        val libraryAddPhoto = binding!!.addPhotoButton
        libraryAddPhoto.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                libraryAddPhoto.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val location = IntArray(2)
                libraryAddPhoto.getLocationInWindow(location)
                addPhotoFlyoutOffset = Offset(location[0].toFloat(), location[1].toFloat())
            }
        })
        binding!!.addPhotoFlyoutCompose.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding!!.addPhotoFlyoutCompose.setContent {
            // This composition reads and advances the tutorial through its own repository built
            // from LocalContext, while marking itself current still goes through flyoutRepository.
            val repository = libraryFlyoutRepository(LocalContext.current)
            val coroutineScope = rememberCoroutineScope()
            val flyoutState = rememberFlyoutState()
            val showFlyout by produceState(initialValue = false) {
                value = repository.getCurrentFlyoutId() == addPhotoFlyoutItem.id
            }
            val hideFlyout by hideFlyoutSubject.subscribeAsState(showFlyout)
            val visible = showFlyout && !hideFlyout
            LaunchedEffect(visible) {
                if (visible) {
                    flyoutRepository.setCurrentFlyoutId(addPhotoFlyoutItem.id)
                }
            }
            val anchorView = binding!!.addPhotoButton
            flyoutState.bounds = (
                Rect(
                    addPhotoFlyoutOffset,
                    Size(anchorView.width.toFloat(), anchorView.height.toFloat())
                )
            )
            AppTheme {
                Flyout(
                    flyoutItem = addPhotoFlyoutItem,
                    flyoutState = flyoutState,
                    transitionSpec = FlyoutTransitionSpec(visible),
                    onDismiss = { _ ->
                        coroutineScope.launch { repository.advanceToNextFlyout() }
                    },
                    onButtonClick = {
                        coroutineScope.launch { repository.advanceToNextFlyout() }
                    }
                )
            }
        }
        // Runs last because it needs the binding, the toolbars, the spinner and the preference
        // defaults set above.
        setupChildFragments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The spinner belongs to the activity, so its listeners are removed here; otherwise they
        // would keep calling into this fragment after its view is gone.
        folders.onItemSelectedListener = null
        folders.setOnTouchListener(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? LegacyDashboardActivity)?.setBackPressedListener(null)
        folders.visibility = View.GONE
        // clear disposes every running upload, delete and stream subscription and leaves the
        // composite reusable.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Registering on resume and unregistering on pause limits connectivity events to the time
        // the fragment is in the foreground; if it resumes while offline, onConnectionLost cancels
        // any work and shows the dialog.
        networkStateManager!!.register()
        if (!networkStateManager!!.isConnected) {
            onConnectionLost()
        }
        updateSpaceUsageText()
        updateSelectAction()
        // Restores or hides the flyouts to match the drawer as it is now.
        updateDrawerState()
    }

    override fun onPause() {
        super.onPause()
        networkStateManager!!.unregister()
    }

    /**
     * The navigation pane visibility is saved only while the view exists, so restoreState skips it
     * when the key is absent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("selected_folder_id", selectedFolderId)
        outState.putBoolean("can_multi_select", canMultiSelect)
        outState.putInt("actionbar_resource", actionBarResource)
        outState.putSerializable("selected_display_type", selectedDisplayType)
        outState.putSerializable("sort_order", sortOrder)
        outState.putSerializable("library_mode", libraryMode)
        binding?.let {
            outState.putInt(
                "navigation_container_visibility",
                it.navigationFragmentContainer.visibility
            )
        }
        outState.putString("captured_photo_file_location", capturedPhotoPath)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The passed menu is ignored; the items live on the activity toolbars that
        // updateToolbarMenu inflates.
        updateToolbarMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any toolbar action also completes the toolbar flyout if it is the one showing.
        lifecycleScope.launch {
            completeToolbarFlyout()
        }
        return when (item.itemId) {
            R.id.action_lib_select -> {
                canMultiSelect = true
                setLibraryMode(AccessMode.SELECT)
                true
            }

            // Both sort actions check their item, reload the list through onToolbarReady with the
            // new order and store it as the default.
            R.id.action_sort_name -> {
                item.isChecked = true
                sortOrder = SortOrder.Name
                selectedFolderView.onToolbarReady(selectedFolderId, sortOrder, viewModeToolbar)
                analytics.trackEvent("U:Sort Tapped (Library)")
                appPreferences.fileSortOrder = sortOrder
                true
            }

            R.id.action_sort_recent -> {
                item.isChecked = true
                sortOrder = SortOrder.CreatedDate
                selectedFolderView.onToolbarReady(selectedFolderId, sortOrder, viewModeToolbar)
                analytics.trackEvent("U:Sort Tapped (Library)")
                appPreferences.fileSortOrder = sortOrder
                true
            }

            R.id.action_swap_view -> {
                analytics.trackEvent("U:View Tapped (Library)")
                // The icon shows the mode the button switches to: in List mode it shows the grid
                // icon. setupFolderPane then applies the new type and reloads the list.
                if (selectedDisplayType == ViewMode.Grid) {
                    selectedDisplayType = ViewMode.List
                    item.setIcon(R.drawable.ic_action_grid)
                } else {
                    selectedDisplayType = ViewMode.Grid
                    item.setIcon(R.drawable.ic_toggle_list)
                }
                appPreferences.imagePickerDisplay = selectedDisplayType
                setupFolderPane()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The permission manager reads the grant results and calls back into
        // handlePermissionResult with its verdict.
        permissionManager.onRequestPermissionsResult(requestCode, grantResults, this::handlePermissionResult)
    }

    /**
     * Required by DrawerListener; only state changes matter here, through onDrawerStateChanged.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    /**
     * A state of 0 is DrawerLayout.STATE_IDLE. While the drawer moves, true is sent. When it
     * settles, updateDrawerState hides the flyouts if the drawer ended open.
     */
    override fun onDrawerStateChanged(newState: Int) {
        if (isVisible && newState != 0) {
            hideFlyoutSubject.onNext(true)
        } else if (isVisible) {
            updateDrawerState()
        }
    }

    override fun setFlyoutHidden(hideFlyout: Boolean) {
        hideFlyoutSubject.onNext(hideFlyout)
    }

    override fun restoreFlyout() {
        hideFlyoutSubject.onNext(false)
    }

    /**
     * The file list reports true while its add button is hidden (select mode or scrolling), and
     * the flyouts hide with it.
     */
    override fun onSelectionModeChanged(selectionModeActive: Boolean) {
        setFlyoutHidden(selectionModeActive)
    }

    /**
     * Items are matched by id against the picker manager's camera and gallery items; any other id
     * does nothing.
     */
    override fun onItemSelected(sheetItem: BottomSheetMenuItem, fragmentTag: String?) {
        val id = sheetItem.id
        if (id == imagePickerManager.cameraItem().id) {
            launchCamera()
        } else if (id == imagePickerManager.galleryItem().id) {
            analytics.trackScreen("S:Device Gallery")
            galleryResultLauncher.launch(imagePickerManager.galleryIntent(true))
        }
    }

    override fun onSheetDismissed() {
    }

    override fun onDialogFragmentAction(
        tag: String,
        actionType: DialogAction,
        editedText: String?,
        actionData: Parcelable?
    ) {
        // Dialogs report back by tag. Both rationale dialogs expect a PermissionRequest as
        // actionData, so the casts throw if any other value arrives. Tags not listed, such as
        // "no_connection_dialog", fall through with no effect.
        when (tag) {
            "permissionRationaleWithSettings" -> {
                when (actionType) {
                    // The positive button opens the settings screen and the negative one shows the
                    // denied banner.
                    DialogAction.POSITIVE -> startActivity(imagePickerManager.settingsIntent())
                    DialogAction.NEGATIVE -> showPermissionDeniedMessage(
                        actionData as PermissionRequest,
                        requireActivity(),
                        R.id.fragment_container
                    )

                    else -> {
                    }
                }
            }

            "permissionRationaleWithRetry" -> {
                when (actionType) {
                    // Retry asks for the same permissions again; the answer comes back through
                    // onRequestPermissionsResult.
                    DialogAction.POSITIVE -> permissionManager.requestPermissions(
                        this,
                        actionData as PermissionRequest
                    )

                    DialogAction.NEGATIVE -> showPermissionDeniedMessage(
                        actionData as PermissionRequest,
                        requireActivity(),
                        R.id.fragment_container
                    )

                    else -> {
                    }
                }
            }

            "delete_multi_image_dialog" -> {
                // Deletion starts only when the user confirms; cancelling leaves the selection as
                // it was.
                if (actionType == DialogAction.POSITIVE) {
                    startDeleteImages()
                }
            }
        }
    }

    /**
     * Every mode switch resets the repository counters, so the selection count shown in the select
     * toolbar and read by showDeleteResult starts again from the reset values; the file list is
     * then told the new mode and the toolbar is rebuilt.
     */
    fun setLibraryMode(mode: AccessMode) {
        libraryMode = mode
        libraryManager.resetCounters()
        selectedFolderView.onFolderSelected(mode)
        updateToolbarMenu()
    }

    fun isNavigationVisible(): Boolean {
        // Throws if called after the view is destroyed, because binding is null then.
        return binding!!.navigationFragmentContainer.visibility == View.VISIBLE
    }

    /**
     * Returns the new state: a visible pane becomes GONE and the call returns false.
     */
    fun toggleNavigation(): Boolean {
        analytics.trackEvent("U:Folders Tapped (Library)")
        val isVisible = isNavigationVisible()
        binding!!.navigationFragmentContainer.visibility =
            if (isVisible) View.GONE else View.VISIBLE
        return !isVisible
    }

    /**
     * Reuses child fragments found by tag or container id after recreation instead of adding
     * duplicates; each commit is asynchronous. The folder id then comes from stored preferences.
     */
    private fun setupChildFragments() {
        updateSpaceUsageText()
        selectedFolderId = userPreferences.getLibraryFolderId()
        val fm = childFragmentManager
        dataFragment =
            fm.findFragmentByTag("RetainDataFragment") as? RetainDataFragment ?: RetainDataFragment()
        if (!dataFragment.isAdded) {
            fm.beginTransaction().add(dataFragment, "RetainDataFragment").commit()
        }
        folderListFragment =
            fm.findFragmentById(R.id.navigation_fragment_container) as? LibraryFragment2
                ?: LibraryFragment2()
        if (!folderListFragment.isAdded) {
            fm.beginTransaction()
                .add(R.id.navigation_fragment_container, folderListFragment)
                .commit()
        }
        folderListFragment.setSelectedFolderId(selectedFolderId)
        // Folder picks in the side pane arrive on the main thread and go to onFolderChanged.
        folderListFragment.foldersObservable()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onFolderChanged)
            .addTo(disposables)
        // Created with Grid whatever the saved type, because setupFolderPane sets the real display
        // type right after.
        libraryFileListFragment =
            (fm.findFragmentByTag("LibraryGridFragment") as? LibraryFragment3)
                ?: LibraryFragment3.newInstance(
                    canMultiSelect,
                    LibraryTab.LibraryDashboard,
                    ViewMode.Grid
                )
        // && binds tighter than ||, so the side pane is used for a tablet in landscape or a large
        // screen in portrait; every other layout uses the spinner and hides the pane.
        if (configuration.isTablet() && configuration.isLandscape() ||
            configuration.isLarge() && !configuration.isLandscape()
        ) {
            binding!!.navigationFragmentContainer.visibility = View.VISIBLE
            actionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            binding!!.navigationFragmentContainer.visibility = View.GONE
            val folderSourceFactory = libraryFolderSourceFactoryProvider.get()
            folderSpinnerAdapter = FolderSpinnerAdapter(
                requireContext(),
                libraryManager,
                fontUtils
            )
            folderSpinnerAdapter.setSelectedFolder(selectedFolderId)
            folders.visibility = View.VISIBLE
            folders.adapter = folderSpinnerAdapter
            folders.setOnTouchListener(this::handleFolderTouch)
            // A spinner choice pushes the new folder id to the adapter, the folder pane, the file
            // list and the stored preference in one place.
            folders.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        analytics.trackScreen("S:Folders (Library)")
                        analytics.trackEvent("U:Folder Changed (Library)")
                        selectedFolderId = folderSpinnerAdapter.getFolderId(position)
                        folderSpinnerAdapter.setSelectedFolder(selectedFolderId)
                        folderListFragment.setSelectedFolderId(selectedFolderId)
                        selectedFolderView.onToolbarReady(selectedFolderId, sortOrder, viewModeToolbar)
                        userPreferences.setLibraryFolderId(selectedFolderId)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
            // Folders kept by the retained fragment refill the spinner straight away; otherwise
            // they load off the main thread, are cached, and the spinner selects the position of
            // the current folder id.
            val savedFolders = dataFragment.getLoadedFolders()
            if (savedFolders == null) {
                disposables.add(
                    folderSourceFactory.getFoldersWithAll(getString(R.string.all_images))
                        .compose(IoMainTransformer())
                        .compose(bindToLifecycle())
                        .subscribe { folders1 ->
                            folderSpinnerAdapter.addAll(folders1)
                            dataFragment.setLoadedFolders(folders1)
                            folders.setSelection(folderSpinnerAdapter.positionOf(selectedFolderId))
                        }
                )
            } else {
                folderSpinnerAdapter.addAll(savedFolders)
                folders.setSelection(folderSpinnerAdapter.positionOf(selectedFolderId))
            }
        }
        // The list pane must exist before the streams start, because their handlers call into it.
        setupFolderPane()
        subscribeToStreams()
    }

    private fun onPhotoCaptured(uri: Uri) {
        uploadImage(uri)
    }

    /**
     * Only exceptions thrown while building the subscription land in the catch; errors inside the
     * stream go to uploadErrorHandler.
     */
    private fun uploadImage(uri: Uri) {
        try {
            imageUploadSubscription =
                libraryManager.uploadLocalImage(uri, selectedFolderId)
                    .toObservable()
                    .doOnSubscribe { analytics.trackEvent("E:Image Added (Library)") }
                    .compose(IoMainTransformer())
                    .subscribe(uploadImageHandler, uploadErrorHandler, uploadCompleteHandler)
            disposables.add(imageUploadSubscription)
        } catch (e: Exception) {
            setUploadingState(false)
            AppLog.logErrorWithException(e, e.toString())
        }
    }

    /**
     * Gallery uploads take this path; building the observable can throw, for example when there is
     * no file path for a camera upload, and that resets the uploading state.
     */
    private fun uploadFromIntent(data: Intent?, isFromCamera: Boolean) {
        try {
            imageUploadSubscription = buildUploadObservable(data, isFromCamera)
                .doOnSubscribe { analytics.trackEvent("E:Image Added (Library)") }
                .compose(IoMainTransformer())
                .subscribe(uploadImageHandler, uploadErrorHandler, uploadCompleteHandler)
            disposables.add(imageUploadSubscription)
        } catch (e: Exception) {
            setUploadingState(false)
            AppLog.logErrorWithException(e, e.toString())
        }
    }

    private fun buildUploadObservable(data: Intent?, isFromCamera: Boolean): Observable<out Any> {
        // Camera uploads come from the saved file path, multi-select uses clipData, a single pick
        // uses data, and anything else yields an empty stream that completes at once, which still
        // runs the completion handler.
        if (isFromCamera) {
            val uri = Uri.fromFile(File(capturedPhotoPath))
            return libraryManager.uploadLocalImage(uri, selectedFolderId).toObservable()
        }
        if (data?.clipData != null) {
            return libraryManager.uploadClipImages(data.clipData!!, selectedFolderId)
        }
        if (data?.data != null) {
            return libraryManager.uploadLocalImage(data.data!!, selectedFolderId).toObservable()
        }
        return Observable.empty()
    }

    /**
     * A null intent, as from a cancelled picker, does nothing. With three images picked the total
     * becomes 3; with a single pick and no clipData it becomes 1.
     */
    private fun handleGalleryIntent(data: Intent?) {
        if (data != null) {
            libraryManager.resetUploadCounts()
            val uploadTotal = libraryManager.getTotalCount()
            val clipData = data.clipData
            uploadTotal.set(clipData?.itemCount ?: 1)
            setUploadingState(true)
            uploadFromIntent(data, false)
        }
    }

    private fun launchCamera() {
        // A non-null request means a camera permission is missing; once granted,
        // handlePermissionResult calls launchCamera again.
        val permissionRequest = imagePickerManager.missingCameraPermissionRequest()
        if (permissionRequest != null) {
            permissionManager.requestPermissions(this, permissionRequest)
            return
        }
        cameraResultLauncher.launch(CameraCaptureContract.Request())
    }

    private suspend fun completeToolbarFlyout() {
        // Advances only when the toolbar flyout is the current one, so other tutorial steps are
        // not skipped.
        if (flyoutRepository.getCurrentFlyoutId() != toolbarFlyoutItem.id) {
            return
        }
        flyoutRepository.advanceToNextFlyout()
    }

    /**
     * Refreshes the library first so the banner shows after the list has been reloaded; the banner
     * helpers themselves wait for the whole batch.
     */
    private fun onOperationFinished(isUpload: Boolean) {
        refreshLibrary()
        updateSelectAction()
        if (isUpload) {
            showUploadStatusBanner()
            return
        }
        showDeleteResult()
    }

    private fun handleFailure(thr: Throwable, isUpload: Boolean) {
        if (isUpload) {
            setUploadingState(false)
            // An ApiError is reported as the image being too large, and any other error as a
            // generic failure; the message replaces the plural text in the banner.
            val message = if (thr is ApiError) {
                getString(R.string.image_exceeds_max_size)
            } else {
                getString(R.string.library_upload_failed)
            }
            crashReporting.logWarning("Library Image upload failed")
            showUploadStatusBanner(message)
        } else {
            // A failed delete hides the progress bar here, then lets showDeleteResult report once
            // every item has an outcome.
            setProgressVisible(false)
            crashReporting.logWarning("Library Image delete failed")
            showDeleteResult()
        }
        crashReporting.logError(thr)
    }

    private fun startDeleteImages() {
        try {
            // The progress bar, with its untouchable window, goes up before the delete starts and
            // comes down in showDeleteResult or handleFailure.
            setProgressVisible(true)
            imageDeleteSubscription = libraryManager.deleteFiles()
                .doOnSubscribe { analytics.trackEvent("E:Single Image Delete Tapped (Library)") }
                .compose(IoMainTransformer())
                .subscribe(deleteHandler, deleteErrorHandler, deleteCompleteHandler)
            disposables.add(imageDeleteSubscription)
        } catch (e: Exception) {
            setProgressVisible(false)
            AppLog.logErrorWithException(e, e.toString())
        }
    }

    /**
     * Called after every delete outcome, but acts only once isUploadComplete. With 5 selected and
     * 2 failed, the bulk failure text gets 2 and 5.
     */
    private fun showDeleteResult() {
        var failureMessage = getString(R.string.error_library_image_delete_failed)
        var successMessage = getString(R.string.single_delete_success)
        // With one expected item the single-image messages are kept.
        if (libraryManager.getExpectedCount().get() > 1) {
            failureMessage = getString(
                R.string.bulk_image_delete_failed,
                libraryManager.getDeleteFailedCount().get(),
                libraryManager.getExpectedCount().get()
            )
            successMessage = getString(
                R.string.bulk_image_delete_success,
                libraryManager.getDeletedCount().get(),
                libraryManager.getExpectedCount().get()
            )
        }
        // Until the batch is complete, the progress bar and select mode stay on and no banner
        // shows.
        if (libraryManager.isUploadComplete()) {
            setProgressVisible(false)
            if (activity != null) {
                if (libraryManager.getDeleteFailedCount().get() == 0) {
                    MessageBanner.showText(requireActivity(), successMessage, MessageBanner.Type.SUCCESS)
                } else {
                    MessageBanner.showText(requireActivity(), failureMessage, MessageBanner.Type.ERROR)
                }
            }
            libraryManager.resetCounters()
            setLibraryMode(AccessMode.VIEW)
        }
    }

    /**
     * An explicit message replaces the plural text. The banner waits until isLoadComplete, and
     * an error banner stays for 5000 ms.
     */
    private fun showUploadStatusBanner(message: String? = null) {
        // The plural is chosen by the failed count, so 2 failures pick the plural form filled in
        // with 2.
        val failedCount = libraryManager.getFailedCount().get()
        val failureMessage = message ?: resources.getQuantityString(
            R.plurals.image_upload_failed_storage_limit_exceeded,
            failedCount, failedCount
        )
        var successMessage = getString(R.string.image_upload_success)
        // With a total of 1 the single success text is used; above that, completed and total fill
        // the bulk text.
        if (libraryManager.getTotalCount().get() > 1) {
            successMessage = getString(
                R.string.bulk_image_upload_success,
                libraryManager.getCompletedCount().toString(),
                libraryManager.getTotalCount().toString()
            )
        }
        // A partial batch keeps the uploading state; the counts are reset only after the banner
        // has been chosen.
        if (libraryManager.isLoadComplete()) {
            setUploadingState(false)
            if (activity != null) {
                if (libraryManager.getFailedCount().get() == 0) {
                    MessageBanner.showText(requireActivity(), successMessage, MessageBanner.Type.SUCCESS)
                } else {
                    MessageBanner.showWithDuration(
                        failureMessage,
                        MessageBanner.Type.ERROR,
                        requireActivity(),
                        5000L
                    )
                }
            }
            libraryManager.resetUploadCounts()
        }
    }

    private fun setUploadStatusVisibility(visible: Boolean) {
        binding!!.imageUploadStatus.setVisible(visible)
    }

    /**
     * While uploading, the progress bar and status text show and the space-usage area hides; false
     * does the reverse.
     */
    private fun setUploadingState(visible: Boolean) {
        setProgressVisible(visible)
        setUploadStatusVisibility(visible)
        updateUploadStatusText()
        setSpaceUsageVisible(!visible)
    }

    private fun setProgressVisible(visible: Boolean) {
        binding!!.progressBar.setVisible(visible)
        // 16 is FLAG_NOT_TOUCHABLE: the window ignores touches while the work runs
        if (visible) {
            isProgressVisible = true
            // Also used as the back guard through isProgressVisible.
            activity?.window?.setFlags(16, 16)
        } else {
            isProgressVisible = false
            activity?.window?.clearFlags(16)
        }
    }

    private fun updateToolbarMenu() {
        // Each switch clears and re-inflates the toolbar menu, so checks, icons and listeners must
        // be set again every time.
        when (libraryMode) {
            AccessMode.VIEW -> {
                viewModeToolbar.menu.clear()
                viewModeToolbar.inflateMenu(R.menu.act_library_picker)
                optionsMenu = viewModeToolbar.menu
                val gridItem = optionsMenu?.findItem(R.id.action_swap_view)
                val dateItem = optionsMenu?.findItem(R.id.action_sort_recent)
                val nameItem = optionsMenu?.findItem(R.id.action_sort_name)
                // Restores the check mark and icon that match the current sort and display type,
                // because inflating resets them.
                if (sortOrder == SortOrder.CreatedDate) {
                    dateItem?.isChecked = true
                } else {
                    nameItem?.isChecked = true
                }
                when (selectedDisplayType) {
                    ViewMode.List -> gridItem?.setIcon(R.drawable.ic_action_grid)
                    ViewMode.Grid -> gridItem?.setIcon(R.drawable.ic_toggle_list)
                }
                updateSelectAction()
                // On tablets the title is left as it is; on other devices it is cleared.
                if (!configuration.isTablet()) {
                    viewModeToolbar.title = ""
                }
                showNavigation()
                viewModeToolbar.visibility = View.VISIBLE
                selectModeToolbar.visibility = View.GONE
            }

            AccessMode.SELECT -> {
                selectModeToolbar.menu.clear()
                selectModeToolbar.inflateMenu(R.menu.act_library_select)
                optionsMenu = selectModeToolbar.menu
                val deleteItem = optionsMenu?.findItem(R.id.action_multi_delete)
                // The delete item gets its own click listener, so it is handled here and not in
                // onOptionsItemSelected.
                deleteItem?.apply {
                    isVisible = true
                    setOnMenuItemClickListener { handleMultiDelete(it) }
                }
                viewModeToolbar.visibility = View.GONE
                selectModeToolbar.visibility = View.VISIBLE
                selectModeToolbar.title = getString(
                    R.string.num_images_selected,
                    libraryManager.getExpectedCount().toString()
                )
                selectModeToolbar.setNavigationIcon(R.drawable.ic_close_white_36dp)
                // The close icon leaves selection just as a back press does.
                selectModeToolbar.setNavigationOnClickListener { setLibraryMode(AccessMode.VIEW) }
                hideNavigation()
            }
        }
    }

    private fun handleMultiDelete(it: MenuItem): Boolean {
        // With nothing pending a warning banner asks the user to select images. The singular or
        // plural wording depends on the pending file count, while the title shows the expected
        // count.
        if (!libraryManager.getPendingFiles().isEmpty()) {
            var dialogTitleText = getString(R.string.delete_image_title)
            val dialogMessageText: Int
            if (libraryManager.getPendingFiles().size > 1) {
                dialogTitleText = getString(
                    R.string.delete_multi_image_title,
                    libraryManager.getExpectedCount().toString()
                )
                dialogMessageText = R.string.delete_multi_image_message
            } else {
                dialogMessageText = R.string.delete_single_image_message
            }
            buildDialog(
                dialogTitleText,
                getString(dialogMessageText),
                R.string.delete, android.R.string.cancel, "delete_multi_image_dialog"
            )
        } else if (activity != null) {
            MessageBanner.show(requireActivity(), R.string.select_images, MessageBanner.Type.WARNING)
        }
        return true
    }

    /**
     * A text id of 0 leaves that button out. The dialog cannot be cancelled, so it closes only
     * through a button, and the press returns through onDialogFragmentAction with dialogTag.
     */
    private fun buildDialog(
        titleString: String,
        messageString: String,
        positiveButtonText: Int,
        negativeButtonText: Int,
        dialogTag: String
    ): AlertDialogFragment {
        with(Builder()) {
            setTitle(titleString)
            setMessage(messageString)
            if (positiveButtonText != 0) {
                setPositiveTextId(positiveButtonText)
            }
            if (negativeButtonText != 0) {
                setNegativeTextId(negativeButtonText)
            }
            setCancelable(false)
            return showInFragment(this@LibraryDashboardFragment, dialogTag)
        }
    }

    private fun handleFolderTouch(view: View, motionEvent: MotionEvent): Boolean {
        // 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; returning false lets the spinner still
        // handle the touch itself.
        when (motionEvent.action) {
            0 -> analytics.trackEvent("U:Folders Tapped (Library)")
            1 -> view.performClick()
        }
        return false
    }

    private fun handlePermissionResult(result: PermissionManager.Result, request: PermissionRequest) {
        when (result) {
            // A rationale is shown first when the system asks for one; on a grant the camera opens
            // and on a denial the banner shows in the activity's fragment container.
            PermissionManager.Result.SHOW_PERMISSIONS_RATIONALE -> request.show(requireActivity())
            PermissionManager.Result.PERMISSIONS_GRANTED -> launchCamera()
            PermissionManager.Result.PERMISSIONS_DENIED -> showPermissionDeniedMessage(
                request,
                requireActivity(),
                R.id.fragment_container
            )
        }
    }

    private fun setSpaceUsageVisible(visible: Boolean) {
        binding!!.spaceUsageLayout.setVisible(visible)
    }

    private fun updateSelectAction() {
        val selectItem = optionsMenu?.findItem(R.id.action_lib_select)
        // Select mode is offered only when the library holds bytes, the device is online and the
        // user has the manageLibrary scope.
        if (selectItem != null) {
            selectItem.isVisible = libraryManager.getTotalBytes() > 0L &&
                    networkStateManager!!.isConnected &&
                    userAccessValidator.hasScope(AccessScope.manageLibrary())
        }
    }

    private fun updateSpaceUsageText() {
        // Limit and usage are formatted as file sizes; the same percent fills both the text and
        // the bar.
        val spaceLimit = formatFileSize(libraryManager.getSpaceLimit())
        val spaceUsed = formatFileSize(libraryManager.getCachedUsage())
        binding!!.usageData.text = getString(
            R.string.space_usage,
            spaceLimit,
            spaceUsed,
            libraryManager.getUploadProgressPercent()
        )
        binding!!.spaceUsageBar.progress = libraryManager.getUploadProgressPercent()
    }

    /**
     * The status text gets the completed and total counts as strings.
     */
    private fun updateUploadStatusText() {
        binding!!.imageUploadStatus.setText(
            getString(
                R.string.numOf_images_uploaded,
                libraryManager.getCompletedCount().get().toString(),
                libraryManager.getTotalCount().get().toString()
            )
        )
    }

    private fun updateDrawerState() {
        val dashboardActivity = requireActivity() as? LegacyDashboardActivity
        if (dashboardActivity != null) {
            // Emitting false when the drawer is closed also shows again flyouts that were hidden
            // for other reasons, such as selection mode.
            if (dashboardActivity.isDrawerOpen) {
                hideFlyoutSubject.onNext(true)
            } else {
                hideFlyoutSubject.onNext(false)
            }
        }
    }

    private fun setupFolderPane() {
        childFragmentManager.beginTransaction()
            .replace(R.id.files_fragment_container, libraryFileListFragment, "LibraryGridFragment")
            .commitNow() // attached (and injected) before onToolbarReady loads its files
        // Applied after the synchronous commit, and selectedFolderView points at the same list
        // fragment afterwards.
        libraryFileListFragment.setDisplayType(selectedDisplayType)
        libraryFileListFragment.onToolbarReady(selectedFolderId, sortOrder, viewModeToolbar)
        selectedFolderView = libraryFileListFragment
    }

    /**
     * Five subscriptions, all bound to the lifecycle, switched between threads by
     * IoMainTransformer and kept in disposables; getFileSubject feeds two of them. Each call adds
     * new subscriptions, so this runs once per setupChildFragments.
     */
    private fun subscribeToStreams() {
        disposables.add(
            libraryManager.getUpdatedSubject()
                .compose(bindToLifecycle())
                .compose(IoMainTransformer())
                .subscribe(spaceUsageHandler)
        )
        disposables.add(
            libraryManager.getFileSubject()
                .compose(bindToLifecycle())
                .compose(IoMainTransformer())
                .subscribe(uploadProgressHandler)
        )
        disposables.add(
            networkStateManager!!.getSubject()
                .compose(bindToLifecycle())
                .compose(IoMainTransformer())
                .subscribe(connectivityHandler)
        )
        disposables.add(
            libraryManager.getFileSubject()
                .compose(bindToLifecycle())
                .compose(IoMainTransformer())
                .subscribe(selectionHandler)
        )
        disposables.add(
            libraryManager.getFolderSubject()
                .debounce(500L, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .compose(IoMainTransformer())
                .subscribe(folderChangeHandler)
        )
    }

    private fun reloadFolders() {
        val folderSourceFactory = libraryFolderSourceFactoryProvider.get()
        disposables.add(
            folderSourceFactory.getFoldersWithAll(getString(R.string.all_images))
                .compose(IoMainTransformer())
                .compose(bindToLifecycle())
                .subscribe { folders ->
                    dataFragment.setLoadedFolders(folders)
                    // Uses the same layout test as setupChildFragments, because only the matching
                    // adapter has been set up; the spinner adapter is never assigned on the
                    // side-pane layout.
                    if (configuration.isTablet() && configuration.isLandscape() ||
                        configuration.isLarge() && !configuration.isLandscape()
                    ) {
                        folderListFragment.folderAdapter.clear()
                        folderListFragment.folderAdapter.addAll(folders)
                    } else {
                        folderSpinnerAdapter.clear()
                        folderSpinnerAdapter.addAll(folders)
                    }
                }
        )
    }

    private fun refreshLibrary() {
        reloadFolders()
        // After any upload or delete the sort switches to newest first, is stored, and the menu
        // check and list are updated; optionsMenu must have been inflated by then.
        if (sortOrder != SortOrder.CreatedDate) {
            sortOrder = SortOrder.CreatedDate
            appPreferences.fileSortOrder = sortOrder
            optionsMenu!!.findItem(R.id.action_sort_recent)?.isChecked = true
            selectedFolderView.onFoldersChanged(sortOrder)
        }
        // The file list always reloads, and the sync manager is told the library changed.
        libraryFileListFragment.loadFiles()
        syncManager.onLibraryChanged()
    }

    private fun onConnected() {
        updateSelectAction()
    }

    /**
     * An unfinished upload takes the banner before an unfinished delete. Any running work is then
     * cancelled, counters reset, the view returns to VIEW mode and an OK-only dialog explains the
     * lost connection.
     */
    private fun onConnectionLost() {
        updateSelectAction()
        if (libraryManager.getTotalCount().get() > 0 && !libraryManager.isLoadComplete()) {
            if (activity != null) {
                MessageBanner.show(
                    requireActivity(),
                    R.string.error_library_image_upload_failed,
                    MessageBanner.Type.ERROR
                )
            }
        } else if (libraryManager.getExpectedCount().get() > 0 &&
            !libraryManager.isUploadComplete() && activity != null
        ) {
            MessageBanner.show(
                requireActivity(),
                R.string.error_library_image_delete_failed,
                MessageBanner.Type.ERROR
            )
        }
        // Removing from a CompositeDisposable also disposes the removed item, which cancels any
        // running upload or delete. Each handle is read only once it has been assigned.
        try {
            if (this::imageUploadSubscription.isInitialized) disposables.remove(imageUploadSubscription)
            if (this::imageDeleteSubscription.isInitialized) disposables.remove(imageDeleteSubscription)
        } catch (e: UninitializedPropertyAccessException) {
            // no upload or delete was started yet
        }
        libraryManager.resetUploadCounts()
        libraryManager.resetCounters()
        setLibraryMode(AccessMode.VIEW)
        setUploadingState(false)
        buildDialog(
            getString(R.string.no_internet_connection_title),
            getString(R.string.no_internet_connection_message),
            0, android.R.string.ok, "no_connection_dialog"
        )
    }

    private fun showNavigation() {
        // Only tablets toggle the pane with the mode; on other layouts it keeps the visibility set
        // in setupChildFragments or by toggleNavigation.
        if (configuration.isTablet()) {
            binding!!.navigationFragmentContainer.visibility = View.VISIBLE
        }
    }

    private fun hideNavigation() {
        if (configuration.isTablet()) {
            binding!!.navigationFragmentContainer.visibility = View.GONE
        }
    }

    private fun restoreState(state: Bundle?) {
        // Keys that are absent leave the current values, which are the preference defaults set
        // before this runs.
        state?.let {
            selectedFolderId = state.getString("selected_folder_id", selectedFolderId)
            canMultiSelect = state.getBoolean("can_multi_select", canMultiSelect)
            actionBarResource = state.getInt("actionbar_resource", 0)
            if (state.containsKey("selected_display_type")) {
                selectedDisplayType =
                    state.getSerializable("selected_display_type") as ViewMode
            }
            if (state.containsKey("sort_order")) {
                sortOrder = state.getSerializable("sort_order") as SortOrder
            }
            if (state.containsKey("library_mode")) {
                libraryMode = state.getSerializable("library_mode") as AccessMode
            }
            if (state.containsKey("navigation_container_visibility")) {
                val isVisible = state.getInt("navigation_container_visibility") == 0
                binding!!.navigationFragmentContainer.visibility =
                    if (isVisible) View.GONE else View.VISIBLE
            }
            if (state.containsKey("captured_photo_file_location")) {
                capturedPhotoPath = state.getString("captured_photo_file_location")
            }
        }
    }

    private fun onFolderChanged(event: FolderSelection) {
        // The same folder id arriving again is ignored, so the list is not reloaded for a repeat
        // pick.
        if (selectedFolderId != event.folderId) {
            selectedFolderId = event.folderId
            selectedFolderView.onToolbarReady(selectedFolderId, sortOrder, viewModeToolbar)
        }
    }

    companion object
}

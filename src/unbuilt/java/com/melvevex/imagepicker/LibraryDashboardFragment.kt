/*
 * Runs the image library screen. It shows a folder picker, which is a side list or the activity's
 * spinner depending on screen size and orientation. It also shows a file grid or list child
 * fragment, a space-usage bar, camera or gallery uploads, a select mode for bulk delete, and two
 * guided flyouts drawn with Compose. Setup runs in a fixed order: injection in onAttach, view
 * wiring and result launchers in onViewCreated, then initFragments finds or creates the child
 * fragments and subscribes to the library streams. Uploads and deletes are RxJava chains whose
 * complete or error handlers refresh the library and show banners built from the counters kept by
 * LibraryManager. The current LibraryMode decides which activity toolbar and menu are visible.
 */
package com.melvevex.imagepicker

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
import android.view.WindowManager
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
import androidx.core.os.BundleCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import bm.LibraryMode
import bm.LibraryRefresher
import com.melvevex.app.BottomSheetMenuFragment
import com.melvevex.app.registerForGalleryResult
import com.melvevex.app.showBottomSheet
import com.melvevex.app.showPermissionDeniedMessage
import com.melvevex.toolkit.LegacyAbstractToolkitFragment
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.ui.CTCTAlertDialogFragment
import di.Flyout
import di.FlyoutManager
import di.FlyoutPopup
import di.createFlyoutManager
import di.rememberFlyoutState
import dm.FragLibraryDashboardBinding
import em.LibraryScreen
import en.Logger
import en.formatBytes
import fi.CallerType
import fi.DisplayType
import fi.FolderContentView
import fi.FolderSpinnerAdapter
import fi.LibraryFolderSource
import gh.CameraCaptureContract
import gn.BannerMessage
import he.CrashReporting
import hi.UserAccessValidator
import hi.UserPermission
import hn.setVisible
import ie.BottomSheetItem
import ie.ImagePickerManager
import ie.PermissionManager
import ie.PermissionRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import com.melvevex.ui.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject
import jh.AppTheme
import jm.libraryComponent
import ki.ImageTooLargeException
import kotlinx.coroutines.launch
import li.LibraryManager
import li.SortOrder
import mi.AppPreferences
import ri.ConnectivityChange
import rk.formatIcuString
import uj.SchedulersTransformer
import uk.BackPressHandler
import uk.UserPreferences
import yd.Signal
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider

/**
 * Gets bottom sheet clicks, dialog results, drawer events and flyout hide requests through the
 * listener interfaces below. Callers can change or query it through setLibraryMode,
 * isNavigationVisible and toggleFolders.
 */
class LibraryDashboardFragment : LegacyAbstractToolkitFragment(R.layout.frag_library_dashboard),
    LibraryScreen,
    BottomSheetMenuFragment.OnBottomSheetItemClickListener,
    CTCTAlertDialogFragment.OnDialogFragmentActionListener,
    DrawerLayout.DrawerListener, AbstractFolderContentFragment.FlyoutListener {

    /**
     * Held as a Provider so that get() is called at each folder load in initFragments and
     * refreshFolders, not once at injection time.
     */
    @Inject lateinit var libraryFolderSourceFactoryProvider: Provider<LibraryFolderSource>
    @Inject lateinit var userPreferences: UserPreferences
    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var crashReporting: CrashReporting
    @Inject lateinit var libraryManager: LibraryManager
    /**
     * Asked for a sync at the end of every refreshLibrary, which runs after each finished upload
     * or delete.
     */
    @Inject lateinit var syncManager: LibraryRefresher

    @Inject lateinit var permissionManager: PermissionManager
    @Inject lateinit var imagePickerManager: ImagePickerManager
    @Inject lateinit var userAccessValidator: UserAccessValidator

    /**
     * Path of the camera output file, read only by the camera branch of buildUploadObservable. It
     * is written to the saved state bundle so it outlives recreation of the fragment.
     */
    private var capturedPhotoFileLocation: String? = null
    /**
     * Every load, upload and folder highlight uses this id. The initial "0" is overwritten by
     * userPreferences.libraryFolderId as soon as initFragments runs.
     */
    private var selectedFolderId: String = "0"
    /**
     * In the shown code this value is only written to and read back from the saved state bundle.
     */
    private var actionbarResource: Int = 0
    /**
     * Passed to LibraryFileListFragment.newInstance when that fragment is first created, and set
     * to true when the select action is chosen.
     */
    private var canMultiSelect: Boolean = false

    private lateinit var folderSpinnerAdapter: FolderSpinnerAdapter
    private lateinit var selectedDisplayType: DisplayType
    private lateinit var sortOrder: SortOrder
    /**
     * Read by refreshToolbarMenu to pick the toolbar and menu. Change it through setLibraryMode so
     * the content view and the toolbar follow.
     */
    private var libraryMode: LibraryMode = LibraryMode.VIEW

    /**
     * The view that currently shows folder contents. setupFileList points it at
     * libraryFileListFragment, and folder, sort and mode changes are sent through it.
     */
    private lateinit var selectedFolderView: FolderContentView
    private lateinit var libraryFileListFragment: LibraryFileListFragment
    /**
     * Headless child fragment, found by tag, that keeps the loaded folder list so initFragments
     * can fill the spinner without loading again.
     */
    private lateinit var dataFragment: RetainDataFragment
    private lateinit var folderListFragment: FolderListFragment

    private lateinit var cameraResultLauncher: ActivityResultLauncher<CameraCaptureContract.Request>
    private lateinit var galleryResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Owns every Rx subscription made here. It is cleared in onDestroy, and the upload or delete
     * chain is removed from it when the connection drops.
     */
    private val subscriptions = CompositeDisposable()
    private var actionBar: ActionBar? = null
    private lateinit var folders: Spinner
    private lateinit var viewModeToolbar: Toolbar
    private lateinit var selectModeToolbar: Toolbar
    /**
     * Holds only the latest chain; starting a new upload or delete overwrites the reference, so
     * onConnectionLost can dispose only the most recent one.
     */
    private lateinit var imageUploadSubscription: Disposable
    private lateinit var imageDeleteSubscription: Disposable
    /**
     * Menu of whichever activity toolbar refreshToolbarMenu last inflated, not the menu passed to
     * onCreateOptionsMenu. It stays null until then, and updateSelectActionVisibility returns
     * early in that case.
     */
    private var menu: Menu? = null
    /**
     * Mirrors the progress bar. While it is true, the back press handler does nothing.
     */
    private var progressVisible = false
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var binding: FragLibraryDashboardBinding? = null

    /**
     * Created on first use, which needs an attached context.
     */
    private val flyoutManager: FlyoutManager by lazy {
        createFlyoutManager(requireContext())
    }

    /**
     * The last flyout in the manager's list is the one anchored to the toolbar.
     */
    private val toolbarFlyout: Flyout by lazy {
        flyoutManager.flyouts.last()
    }

    /**
     * Index 1 of the manager's list is the add-photo flyout, so the list needs at least two
     * entries.
     */
    private val addPhotoFlyout: Flyout by lazy {
        flyoutManager.flyouts[1]
    }

    /**
     * Compose state, so every new window position written by the layout listener recomposes the
     * toolbar flyout with fresh anchor bounds.
     */
    private var toolbarAnchorOffset by mutableStateOf(Offset.Zero)

    /**
     * Same as the toolbar offset, for the add-photo button; each change recomposes that flyout.
     */
    private var addPhotoAnchorOffset by mutableStateOf(Offset.Zero)

    // Emits true while the flyouts have to stay hidden, e.g. while the drawer is open.
    private val visibilityEvents = BehaviorSubject.create<Boolean>()

    /**
     * Individual upload results are ignored; the on-screen counter is updated from
     * uploadProgressChanges instead.
     */
    private val uploadNextConsumer = Consumer<Any?> { }

    private val uploadErrorConsumer = Consumer<Throwable> { throwable -> handleUploadError(throwable) }

    /**
     * Runs only when the whole upload chain completes without error.
     */
    private val uploadCompleteAction = Action { onOperationComplete(isUpload = true) }

    /**
     * Per-item delete results are ignored; the outcome is read from LibraryManager's counters when
     * the chain completes.
     */
    private val deleteNextConsumer = Consumer<Boolean> { }

    private val deleteErrorConsumer = Consumer<Throwable> { throwable -> handleDeleteError(throwable) }

    private val deleteCompleteAction = Action { onOperationComplete(isUpload = false) }

    private val uploadProgressConsumer = Consumer<Signal> { updateUploadCounter() }

    /**
     * Subscribed to spaceUsageChanges in subscribeToLibrary; it rewrites the usage text and bar on
     * each signal.
     */
    private val spaceUsageConsumer = Consumer<Signal> { updateSpaceUsage() }

    private val connectivityConsumer = Consumer<ConnectivityChange> { onConnectivityChanged() }

    private val selectionConsumer = Consumer<Signal> { updateSelectTitle() }

    /**
     * Receives folderChanges after the 500 ms throttle in subscribeToLibrary.
     */
    private val folderChangeConsumer = Consumer<Signal> { refreshFolders() }

    /**
     * Throws NullPointerException if called before onViewCreated or after onDestroyView.
     */
    private fun requireBinding(): FragLibraryDashboardBinding = binding!!

    private fun applyToolbarAnchorSize(offset: Offset) {
        toolbarAnchorOffset = offset
    }

    private fun applyAddPhotoAnchorSize(offset: Offset) {
        addPhotoAnchorOffset = offset
    }

    /**
     * Camera results land here and go to uploadImage directly. This path skips startUpload, so it
     * neither resets the counters nor sets the expected total.
     */
    private fun handlePickedUri(uri: Uri) {
        uploadImage(uri)
    }

    private fun onConnectionRestored() {
        updateSelectActionVisibility()
    }

    /**
     * When connectivity is lost, it warns about an unfinished upload or delete, stops the running
     * chain, resets counts and selection, and returns to view mode. It then shows a dialog that
     * cannot be cancelled and has only an OK button.
     */
    private fun onConnectionLost() {
        updateSelectActionVisibility()
        // The upload check comes first: if both an upload and a delete are unfinished, only the
        // upload banner is shown.
        if (libraryManager.uploadCount.get() > 0 && !libraryManager.isUploadFinished) {
            if (activity != null) {
                BannerMessage.showBannerRes(
                    requireActivity(),
                    R.string.error_library_image_upload_failed,
                    BannerMessage.Type.ERROR
                )
            }
        } else if (libraryManager.deleteCount.get() > 0 && !libraryManager.isDeleteFinished && activity != null) {
            BannerMessage.showBannerRes(
                requireActivity(),
                R.string.error_library_image_delete_failed,
                BannerMessage.Type.ERROR
            )
        }
        // CompositeDisposable.remove also disposes the chain, so its next, error and complete
        // handlers get no further events.
        try {
            subscriptions.remove(imageUploadSubscription)
        } catch (e: UninitializedPropertyAccessException) {
            // No upload has been started yet.
        }
        try {
            subscriptions.remove(imageDeleteSubscription)
        } catch (e: UninitializedPropertyAccessException) {
            // No delete has been started yet.
        }
        // Counters are zeroed so the next upload starts from 0.
        libraryManager.resetUploadCounts()
        libraryManager.clearSelection()
        setLibraryMode(LibraryMode.VIEW)
        setUploadingUi(false)
        // A positive button text of 0 leaves that button off (see showAlertDialog), so the dialog
        // has only OK.
        showAlertDialog(
            getString(R.string.no_internet_connection_title),
            getString(R.string.no_internet_connection_message),
            0,
            android.R.string.ok,
            "no_connection_dialog"
        )
    }

    /**
     * Moves on only when the toolbar flyout is the current one, so menu taps cannot skip past
     * other flyouts.
     */
    private suspend fun advanceToolbarFlyout() {
        if (flyoutManager.currentFlyoutId() != toolbarFlyout.id) {
            return
        }
        flyoutManager.showNext()
    }

    /**
     * Shared completion path. It refreshes the library and the select action first, then shows the
     * matching status, which also takes down the progress UI once LibraryManager reports the
     * operation finished.
     */
    private fun onOperationComplete(isUpload: Boolean) {
        refreshLibrary()
        updateSelectActionVisibility()
        if (isUpload) {
            showUploadStatusBanner()
            return
        }
        showDeleteStatus()
    }

    private fun handleUploadError(throwable: Throwable) {
        Logger.exception(throwable, "Library Image upload failed")
        handleOperationFailure(throwable, isUpload = true)
    }

    private fun handleDeleteError(throwable: Throwable) {
        Logger.exception(throwable, "Library Image delete failed")
        handleOperationFailure(throwable, isUpload = false)
    }

    /**
     * An upload error clears the uploading UI before the banner. ImageTooLargeException gets its
     * own text and any other error gets a generic one. A delete error only hides the progress and
     * reuses showDeleteStatus. Both paths log to crash reporting and record the exception last.
     */
    private fun handleOperationFailure(throwable: Throwable, isUpload: Boolean) {
        if (isUpload) {
            setUploadingUi(false)
            val errorMessage = if (throwable is ImageTooLargeException) {
                getString(R.string.image_exceeds_max_size)
            } else {
                getString(R.string.library_upload_failed)
            }
            crashReporting.log("Library Image upload failed")
            // The explicit message replaces the storage-limit text that showUploadStatusBanner
            // would otherwise build. The banner still appears only if LibraryManager reports the
            // upload finished.
            showUploadStatusBanner(errorMessage)
        } else {
            setProgressVisible(false)
            crashReporting.log("Library Image delete failed")
            showDeleteStatus()
        }
        crashReporting.recordException(throwable)
    }

    /**
     * Advances past the add-photo flyout if it is the current one, then opens the add-photo bottom
     * sheet. The coroutine and the sheet start independently of each other.
     */
    private fun onAddPhotoClicked() {
        analytics.trackEvent("U:Photo Tapped (Library)")
        lifecycleScope.launch {
            if (flyoutManager.currentFlyoutId() == addPhotoFlyout.id) {
                flyoutManager.showNext()
            }
        }
        showBottomSheet(this, imagePickerManager.addPhotoSheet)
    }

    /**
     * Progress goes up before subscribing, so the window ignores touches during the delete. If
     * building the chain throws, progress is taken down again and the error is logged.
     */
    private fun startImageDelete() {
        try {
            setProgressVisible(true)
            // doOnSubscribe fires the analytics event once per subscription, however many images
            // are selected.
            imageDeleteSubscription = libraryManager.deleteSelectedImages()
                .doOnSubscribe { analytics.trackEvent("E:Single Image Delete Tapped (Library)") }
                .compose(SchedulersTransformer())
                .subscribe(deleteNextConsumer, deleteErrorConsumer, deleteCompleteAction)
            subscriptions.add(imageDeleteSubscription)
        } catch (e: Exception) {
            setProgressVisible(false)
            Logger.error(e.toString(), e)
        }
    }

    /**
     * Picks the upload source in a fixed order: camera file first, then a multi-item clipData,
     * then a single data Uri. With none of these it returns an empty Observable, which completes
     * at once and goes straight to the completion handler.
     */
    private fun buildUploadObservable(data: Intent?, isFromCamera: Boolean): Observable<out Any> {
        if (isFromCamera) {
            // capturedPhotoFileLocation must be set here. A null path throws, and the catch in
            // subscribeUpload turns that into a reset of the uploading UI.
            return libraryManager.uploadImage(Uri.fromFile(File(capturedPhotoFileLocation!!)), selectedFolderId)
                .toObservable()
        }
        val clipData = data?.clipData
        if (clipData != null) {
            return libraryManager.uploadImages(clipData, selectedFolderId)
        }
        val imageUri = data?.data
        if (imageUri != null) {
            return libraryManager.uploadImage(imageUri, selectedFolderId).toObservable()
        }
        return Observable.empty()
    }

    /**
     * A null Intent does nothing, so no counters change and no progress shows.
     */
    private fun startUpload(data: Intent?) {
        if (data != null) {
            libraryManager.resetUploadCounts()
            // Expected total is the clipData item count, or 1 for a single Uri. Three picked
            // images start the counter at 0 of 3.
            libraryManager.uploadCount.set(data.clipData?.itemCount ?: 1)
            setUploadingUi(true)
            subscribeUpload(data, isFromCamera = false)
        }
    }

    /**
     * Passes the success count and the total as strings to the format, for example "2" and "5"
     * after two of five uploads have succeeded.
     */
    private fun updateUploadCounter() {
        requireBinding().imageUploadStatus.text = getString(
            R.string.numOf_images_uploaded,
            libraryManager.uploadSuccessCount.get().toString(),
            libraryManager.uploadCount.get().toString()
        )
    }

    private fun setUploadStatusVisible(visible: Boolean) {
        requireBinding().imageUploadStatus.setVisible(visible)
    }

    /**
     * Progress, status text and counter follow visible, while the space usage bar does the
     * opposite, so the counter takes the bar's place during an upload.
     */
    private fun setUploadingUi(visible: Boolean) {
        setProgressVisible(visible)
        setUploadStatusVisible(visible)
        updateUploadCounter()
        setSpaceUsageVisible(!visible)
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches while progress shows.
     * Every exit path has to call this with false, or the screen keeps ignoring input.
     */
    private fun setProgressVisible(visible: Boolean) {
        requireBinding().progressBar.setVisible(visible)
        if (visible) {
            progressVisible = true
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            progressVisible = false
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * The select action shows only when the library holds at least one image, the network monitor
     * reports a connection and the user has the manageLibrary permission.
     */
    private fun updateSelectActionVisibility() {
        val menuItem = menu?.findItem(R.id.action_lib_select) ?: return
        menuItem.isVisible = libraryManager.imageCount() > 0L &&
            networkMonitor!!.isConnected() &&
            userAccessValidator.hasPermission(UserPermission.manageLibrary())
    }

    private fun setSpaceUsageVisible(visible: Boolean) {
        requireBinding().spaceUsageLayout.setVisible(visible)
    }

    /**
     * Each stream is bound to the lifecycle and passed through SchedulersTransformer before its
     * consumer runs. All five subscriptions go into the shared composite.
     */
    private fun subscribeToLibrary() {
        subscriptions.add(
            libraryManager.spaceUsageChanges()
                .compose(bindLifecycle())
                .compose(SchedulersTransformer())
                .subscribe(spaceUsageConsumer)
        )
        subscriptions.add(
            libraryManager.uploadProgressChanges()
                .compose(bindLifecycle())
                .compose(SchedulersTransformer())
                .subscribe(uploadProgressConsumer)
        )
        subscriptions.add(
            networkMonitor!!.connectivityChanges()
                .compose(bindLifecycle())
                .compose(SchedulersTransformer())
                .subscribe(connectivityConsumer)
        )
        subscriptions.add(
            libraryManager.selectionChanges()
                .compose(bindLifecycle())
                .compose(SchedulersTransformer())
                .subscribe(selectionConsumer)
        )
        // throttleFirst lets the first folder change through and drops the rest for 500 ms. Events
        // at 0, 200 and 600 ms refresh the folders at 0 and 600 only.
        subscriptions.add(
            libraryManager.folderChanges()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .compose(bindLifecycle())
                .compose(SchedulersTransformer())
                .subscribe(folderChangeConsumer)
        )
    }

    /**
     * A button text of 0 leaves that button out. The dialog cannot be cancelled, so the user has
     * to press a button, and the result comes back through onDialogAction under dialogTag.
     */
    private fun showAlertDialog(
        titleString: String,
        messageString: String,
        positiveButtonText: Int,
        negativeButtonText: Int,
        dialogTag: String
    ): CTCTAlertDialogFragment {
        val builder = CTCTAlertDialogFragment.Builder()
        builder.setTitle(titleString)
        builder.setMessage(messageString)
        if (positiveButtonText != 0) {
            builder.setPositiveButton(positiveButtonText)
        }
        if (negativeButtonText != 0) {
            builder.setNegativeButton(negativeButtonText)
        }
        builder.setCancelable(false)
        return builder.show(this, dialogTag)
    }

    /**
     * Builds both texts first: the single-image wording by default, or the bulk wording with
     * counts when more than one image was being deleted (for example 1 failed of 3). Nothing
     * happens until LibraryManager reports the delete finished; then the selection is cleared and
     * view mode restored.
     */
    private fun showDeleteStatus() {
        var failureMessage = getString(R.string.error_library_image_delete_failed)
        var successMessage = getString(R.string.single_delete_success)
        if (libraryManager.deleteCount.get() > 1) {
            failureMessage = getString(
                R.string.bulk_image_delete_failed,
                libraryManager.deleteFailedCount.get(),
                libraryManager.deleteCount.get()
            )
            successMessage = getString(
                R.string.bulk_image_delete_success,
                libraryManager.deleteSuccessCount.get(),
                libraryManager.deleteCount.get()
            )
        }
        if (libraryManager.isDeleteFinished) {
            setProgressVisible(false)
            if (activity != null) {
                // A single failed image is enough to switch to the error banner.
                if (libraryManager.deleteFailedCount.get() == 0) {
                    BannerMessage.showBanner(requireActivity(), successMessage, BannerMessage.Type.SUCCESS)
                } else {
                    BannerMessage.showBanner(requireActivity(), failureMessage, BannerMessage.Type.ERROR)
                }
            }
            libraryManager.clearSelection()
            setLibraryMode(LibraryMode.VIEW)
        }
    }

    private fun showNavigationContainer() {
        // Only tablets show or hide the side container here; on other devices the call does
        // nothing.
        if (layoutInfo.isTablet()) {
            requireBinding().navigationFragmentContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the files container with libraryFileListFragment under the tag that initFragments
     * looks up, then sets the display type and loads the current folder. commit is asynchronous,
     * so these calls reach the fragment before its transaction runs.
     */
    private fun setupFileList() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.files_fragment_container, libraryFileListFragment, "LibraryGridFragment")
        transaction.commit()
        libraryFileListFragment.setDisplayType(selectedDisplayType)
        libraryFileListFragment.loadFolder(selectedFolderId, sortOrder, viewModeToolbar)
        selectedFolderView = libraryFileListFragment
    }

    private fun onFolderSelected(event: FolderSelectedEvent) {
        // Choosing the folder already shown is ignored, so it does not trigger a reload.
        if (selectedFolderId != event.folderId) {
            selectedFolderId = event.folderId
            selectedFolderView.loadFolder(selectedFolderId, sortOrder, viewModeToolbar)
        }
    }

    /**
     * message overrides the default failure text, which is an ICU plural built from the failed
     * count. The banner and the counter reset happen only once the upload is finished, and the
     * error banner stays for 5000 ms.
     */
    private fun showUploadStatusBanner(message: String? = null) {
        val failedCount = libraryManager.uploadFailedCount.get()
        val failureMessage = message ?: formatIcuString(
            resources,
            R.string.image_upload_failed_storage_limit_exceeded,
            "count" to failedCount
        )
        var successMessage = getString(R.string.image_upload_success)
        // More than one expected image switches to the bulk success text with success and total
        // counts.
        if (libraryManager.uploadCount.get() > 1) {
            successMessage = getString(
                R.string.bulk_image_upload_success,
                libraryManager.uploadSuccessCount.toString(),
                libraryManager.uploadCount.toString()
            )
        }
        if (libraryManager.isUploadFinished) {
            setUploadingUi(false)
            if (activity != null) {
                if (libraryManager.uploadFailedCount.get() == 0) {
                    BannerMessage.showBanner(requireActivity(), successMessage, BannerMessage.Type.SUCCESS)
                } else {
                    BannerMessage.showBannerForDuration(
                        failureMessage,
                        BannerMessage.Type.ERROR,
                        requireActivity(),
                        5000L
                    )
                }
            }
            // Counters reset only after the final banner, so partial completions keep adding up
            // until then.
            libraryManager.resetUploadCounts()
        }
    }

    private fun hideNavigationContainer() {
        if (layoutInfo.isTablet()) {
            requireBinding().navigationFragmentContainer.visibility = View.GONE
        }
    }

    /**
     * Each key is read only if present, otherwise the value set earlier (from preferences or
     * defaults) stays. A stored enum that reads back as null falls back to Grid, CreatedDate or
     * VIEW.
     */
    private fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            selectedFolderId = bundle.getString("selected_folder_id", selectedFolderId)
            canMultiSelect = bundle.getBoolean("can_multi_select", canMultiSelect)
            actionbarResource = bundle.getInt("actionbar_resource", 0)
            if (bundle.containsKey("selected_display_type")) {
                selectedDisplayType = BundleCompat.getSerializable(
                    bundle, "selected_display_type", DisplayType::class.java
                ) ?: DisplayType.Grid
            }
            if (bundle.containsKey("sort_order")) {
                sortOrder = BundleCompat.getSerializable(bundle, "sort_order", SortOrder::class.java)
                    ?: SortOrder.CreatedDate
            }
            if (bundle.containsKey("library_mode")) {
                libraryMode = BundleCompat.getSerializable(bundle, "library_mode", LibraryMode::class.java)
                    ?: LibraryMode.VIEW
            }
            if (bundle.containsKey("navigation_container_visibility")) {
                val wasVisible = bundle.getInt("navigation_container_visibility") == View.VISIBLE
                requireBinding().navigationFragmentContainer.visibility =
                    if (wasVisible) View.GONE else View.VISIBLE
            }
            if (bundle.containsKey("captured_photo_file_location")) {
                capturedPhotoFileLocation = bundle.getString("captured_photo_file_location")
            }
        }
    }

    /**
     * If a permission request is needed, it is sent and capture stops here. After a grant,
     * onRequestPermissionsResult calls this method again, which then launches the camera.
     */
    private fun startCameraCapture() {
        val permissionRequest = imagePickerManager.cameraPermissionRequest()
        if (permissionRequest != null) {
            permissionManager.requestPermissions(this, permissionRequest)
            return
        }
        cameraResultLauncher.launch(CameraCaptureContract.Request())
    }

    /**
     * Loads the folders again and stores them in the retained fragment. The layout test matches
     * initFragments, so it fills whichever of the folder list or the spinner adapter was set up
     * there, and clears it first so no entries are duplicated.
     */
    private fun refreshFolders() {
        val folderSource = libraryFolderSourceFactoryProvider.get()
        val folderObservable = folderSource.loadFolders(getString(R.string.all_images))
        subscriptions.add(
            folderObservable
                .compose(SchedulersTransformer())
                .compose(bindLifecycle())
                .subscribe { loadedFolders ->
                    dataFragment.folders = loadedFolders
                    if ((layoutInfo.isTablet() && layoutInfo.isLandscape()) ||
                        (layoutInfo.isLargeScreen() && !layoutInfo.isLandscape())
                    ) {
                        folderListFragment.folderList.clear()
                        folderListFragment.folderList.addAll(loadedFolders)
                    } else {
                        folderSpinnerAdapter.clear()
                        folderSpinnerAdapter.addAll(loadedFolders)
                    }
                }
        )
    }

    /**
     * Runs after an upload or delete: it reloads the folders and forces the sort back to
     * CreatedDate. The new sort is saved, its menu item is checked (menu must already exist) and
     * the view is told. It then reloads the files and requests a sync.
     */
    private fun refreshLibrary() {
        refreshFolders()
        if (sortOrder != SortOrder.CreatedDate) {
            sortOrder = SortOrder.CreatedDate
            appPreferences.librarySortOrder = sortOrder
            menu!!.findItem(R.id.action_sort_recent)?.isChecked = true
            selectedFolderView.setSortOrder(sortOrder)
        }
        libraryFileListFragment.reload()
        syncManager.requestSync()
    }

    /**
     * Hides the flyouts while the dashboard drawer is open and allows them otherwise. A host
     * activity other than LegacyDashboardActivity emits nothing.
     */
    private fun updateFlyoutVisibility() {
        val dashboardActivity = requireActivity() as? LegacyDashboardActivity
        if (dashboardActivity != null) {
            if (dashboardActivity.isDrawerOpen()) {
                visibilityEvents.onNext(true)
                return
            }
            visibilityEvents.onNext(false)
        }
    }

    /**
     * Child fragments are looked up by tag or id so that a recreated fragment reuses the ones the
     * FragmentManager restored, and only new ones are added. Wide layouts show the folder list and
     * home-as-up; other layouts hide it and drive the activity's spinner. The file list and
     * library subscriptions come last, once the folder id and folder views are in place.
     */
    private fun initFragments() {
        updateSpaceUsage()
        selectedFolderId = userPreferences.libraryFolderId
        val fragmentManager = childFragmentManager

        // Headless, so it is added without a container.
        dataFragment = fragmentManager.findFragmentByTag("RetainDataFragment") as? RetainDataFragment
            ?: RetainDataFragment()
        if (!dataFragment.isAdded) {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(dataFragment, "RetainDataFragment")
            transaction.commit()
        }

        folderListFragment = fragmentManager.findFragmentById(R.id.navigation_fragment_container) as? FolderListFragment
            ?: FolderListFragment()
        if (!folderListFragment.isAdded) {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.navigation_fragment_container, folderListFragment)
            transaction.commit()
        }
        folderListFragment.setSelectedFolderId(selectedFolderId)
        // Taps in the folder list are observed on the main thread and routed to onFolderSelected.
        folderListFragment.folderSelections()
            .compose(bindLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onFolderSelected)
            .addTo(subscriptions)

        libraryFileListFragment = fragmentManager.findFragmentByTag("LibraryGridFragment") as? LibraryFileListFragment
            ?: LibraryFileListFragment.newInstance(canMultiSelect, CallerType.LibraryDashboard, DisplayType.Grid)

        // A tablet in landscape, or a large screen in portrait, gets the side folder list;
        // everything else gets the spinner.
        if ((layoutInfo.isTablet() && layoutInfo.isLandscape()) ||
            (layoutInfo.isLargeScreen() && !layoutInfo.isLandscape())
        ) {
            requireBinding().navigationFragmentContainer.visibility = View.VISIBLE
            actionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            requireBinding().navigationFragmentContainer.visibility = View.GONE
            val folderSource = libraryFolderSourceFactoryProvider.get()
            folderSpinnerAdapter = FolderSpinnerAdapter(requireContext(), libraryManager, textStyler)
            folderSpinnerAdapter.setSelectedFolderId(selectedFolderId)
            folders.visibility = View.VISIBLE
            folders.adapter = folderSpinnerAdapter
            // Returning false leaves the touch to the Spinner. ACTION_DOWN is tracked, and
            // ACTION_UP also calls performClick.
            folders.setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> analytics.trackEvent("U:Folders Tapped (Library)")
                    MotionEvent.ACTION_UP -> view.performClick()
                }
                false
            }
            folders.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                // Keeps the spinner adapter, the folder list and the content view on the same
                // folder, and stores it in userPreferences as the folder to open next time.
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    analytics.trackScreen("S:Folders (Library)")
                    analytics.trackEvent("U:Folder Changed (Library)")
                    selectedFolderId = folderSpinnerAdapter.getFolderId(position)
                    folderSpinnerAdapter.setSelectedFolderId(selectedFolderId)
                    folderListFragment.setSelectedFolderId(selectedFolderId)
                    selectedFolderView.loadFolder(selectedFolderId, sortOrder, viewModeToolbar)
                    userPreferences.libraryFolderId = selectedFolderId
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

            // Folders kept in the retained fragment fill the spinner at once. Otherwise they are
            // loaded, stored there, and the spinner is moved to the position of the selected
            // folder.
            val retainedFolders = dataFragment.folders
            if (retainedFolders == null) {
                subscriptions.add(
                    folderSource.loadFolders(getString(R.string.all_images))
                        .compose(SchedulersTransformer())
                        .compose(bindLifecycle())
                        .subscribe { loadedFolders ->
                            folderSpinnerAdapter.addAll(loadedFolders)
                            dataFragment.folders = loadedFolders
                            folders.setSelection(folderSpinnerAdapter.positionOf(selectedFolderId))
                        }
                )
            } else {
                folderSpinnerAdapter.addAll(retainedFolders)
                folders.setSelection(folderSpinnerAdapter.positionOf(selectedFolderId))
            }
        }
        setupFileList()
        subscribeToLibrary()
    }

    /**
     * Writes used and total space as formatted byte sizes plus the percentage. The same percentage
     * drives the progress bar, whose max is set to 100 in onViewCreated.
     */
    private fun updateSpaceUsage() {
        requireBinding().spaceUsageText.text = getString(
            R.string.space_usage,
            formatBytes(libraryManager.usedSpace()),
            formatBytes(libraryManager.totalSpace()),
            libraryManager.spaceUsagePercent()
        )
        requireBinding().spaceUsageProgress.progress = libraryManager.spaceUsagePercent()
    }

    /**
     * Rebuilds the menu of the toolbar for the current mode and stores it in menu, so later
     * lookups find items in the visible toolbar.
     */
    private fun refreshToolbarMenu() {
        when (libraryMode) {
            LibraryMode.VIEW -> {
                viewModeToolbar.menu.clear()
                viewModeToolbar.inflateMenu(R.menu.act_library_picker)
                menu = viewModeToolbar.menu
                val toggleView = menu?.findItem(R.id.action_swap_view)
                val recentSort = menu?.findItem(R.id.action_sort_recent)
                val nameSort = menu?.findItem(R.id.action_sort_name)

                // Exactly one sort item is checked: recent for CreatedDate, name for any other
                // order.
                if (sortOrder == SortOrder.CreatedDate) {
                    recentSort?.isChecked = true
                } else {
                    nameSort?.isChecked = true
                }

                // The icon shows the layout the button switches to, so list view shows the grid
                // icon.
                when (selectedDisplayType) {
                    DisplayType.List -> toggleView?.setIcon(R.drawable.ic_action_grid)
                    DisplayType.Grid -> toggleView?.setIcon(R.drawable.ic_toggle_list)
                }

                updateSelectActionVisibility()

                // Phones clear the toolbar title; tablets keep theirs.
                if (!layoutInfo.isTablet()) {
                    viewModeToolbar.title = ""
                }

                showNavigationContainer()
                viewModeToolbar.visibility = View.VISIBLE
                selectModeToolbar.visibility = View.GONE
            }
            LibraryMode.SELECT -> {
                selectModeToolbar.menu.clear()
                selectModeToolbar.inflateMenu(R.menu.act_library_select)
                menu = selectModeToolbar.menu

                val menuItem = menu?.findItem(R.id.action_multi_delete)
                if (menuItem != null) {
                    menuItem.isVisible = true
                    menuItem.setOnMenuItemClickListener {
                        // With images selected, it asks for confirmation in a dialog whose title
                        // gives the count for more than one image. The positive answer returns as
                        // delete_multi_image_dialog in onDialogAction. With no images selected, a
                        // warning banner is shown instead.
                        if (libraryManager.selectedImages().isNotEmpty()) {
                            var alertTitle = getString(R.string.delete_image_title)
                            val alertMsg: Int
                            if (libraryManager.selectedImages().size > 1) {
                                alertTitle = getString(
                                    R.string.delete_multi_image_title,
                                    libraryManager.deleteCount.toString()
                                )
                                alertMsg = R.string.delete_multi_image_message
                            } else {
                                alertMsg = R.string.delete_single_image_message
                            }
                            this.showAlertDialog(
                                alertTitle,
                                getString(alertMsg),
                                R.string.delete,
                                android.R.string.cancel,
                                "delete_multi_image_dialog"
                            )
                        } else if (activity != null) {
                            BannerMessage.showBannerRes(
                                requireActivity(),
                                R.string.select_images,
                                BannerMessage.Type.WARNING
                            )
                        }
                        // Returning true consumes the click so no other handler runs.
                        true
                    }
                }

                viewModeToolbar.visibility = View.GONE
                selectModeToolbar.visibility = View.VISIBLE
                // Title shows the selection count, and updateSelectTitle keeps it current as
                // selectionChanges fire.
                selectModeToolbar.title =
                    getString(
                        R.string.num_images_selected,
                        libraryManager.deleteCount.toString()
                    )

                selectModeToolbar.setNavigationIcon(R.drawable.ic_close_white_36dp)
                // The close icon returns to view mode, which also clears the selection.
                selectModeToolbar.setNavigationOnClickListener {
                    setLibraryMode(LibraryMode.VIEW)
                }

                // Select mode hides the side folder container on tablets, and view mode shows it
                // again.
                hideNavigationContainer()
            }
        }
    }

    /**
     * Follows the same pattern as uploadImage, but buildUploadObservable picks the source. A throw
     * while building the chain resets the uploading UI and is logged.
     */
    private fun subscribeUpload(data: Intent?, isFromCamera: Boolean) {
        try {
            imageUploadSubscription = buildUploadObservable(data, isFromCamera)
                .doOnSubscribe { analytics.trackEvent("E:Image Added (Library)") }
                .compose(SchedulersTransformer())
                .subscribe(uploadNextConsumer, uploadErrorConsumer, uploadCompleteAction)
            subscriptions.add(imageUploadSubscription)
        } catch (e: Exception) {
            setUploadingUi(false)
            Logger.error(e.toString(), e)
        }
    }

    private fun onConnectivityChanged() {
        // Each connectivity signal is turned into either the restored or the lost path by asking
        // the monitor again.
        if (networkMonitor!!.isConnected()) {
            onConnectionRestored()
            return
        }
        onConnectionLost()
    }

    /**
     * Single-Uri upload used for camera results. It keeps whatever counters are already set.
     */
    private fun uploadImage(imageUri: Uri) {
        try {
            imageUploadSubscription = libraryManager.uploadImage(imageUri, selectedFolderId)
                .toObservable()
                .doOnSubscribe { analytics.trackEvent("E:Image Added (Library)") }
                .compose(SchedulersTransformer())
                .subscribe(uploadNextConsumer, uploadErrorConsumer, uploadCompleteAction)
            subscriptions.add(imageUploadSubscription)
        } catch (e: Exception) {
            setUploadingUi(false)
            Logger.error(e.toString(), e)
        }
    }

    private fun updateSelectTitle() {
        selectModeToolbar.title =
            getString(
                R.string.num_images_selected,
                libraryManager.deleteCount.toString()
            )
    }

    /**
     * Routes dialog results by tag. The two permission dialogs carry the PermissionRequest as
     * actionData, and the delete dialog starts the delete only on a positive answer.
     */
    override fun onDialogAction(
        tag: String,
        actionType: CTCTAlertDialogFragment.Action,
        editedText: String?,
        actionData: Parcelable?
    ) {
        when (tag) {
            "permissionRationaleWithSettings" -> {
                when (actionType) {
                    CTCTAlertDialogFragment.Action.POSITIVE -> {
                        // Settings rationale: a positive answer opens the app settings, a negative
                        // one shows the denied message in fragment_container.
                        startActivity(imagePickerManager.createAppSettingsIntent())
                    }
                    CTCTAlertDialogFragment.Action.NEGATIVE -> {
                        showPermissionDeniedMessage(
                            actionData as PermissionRequest,
                            requireActivity(),
                            R.id.fragment_container
                        )
                    }
                    else -> {}
                }
            }
            "permissionRationaleWithRetry" -> {
                when (actionType) {
                    CTCTAlertDialogFragment.Action.POSITIVE -> {
                        // Retry rationale: a positive answer asks for the same permissions again.
                        permissionManager.requestPermissions(this, actionData as PermissionRequest)
                    }
                    CTCTAlertDialogFragment.Action.NEGATIVE -> {
                        showPermissionDeniedMessage(
                            actionData as PermissionRequest,
                            requireActivity(),
                            R.id.fragment_container
                        )
                    }
                    else -> {}
                }
            }
            "delete_multi_image_dialog" -> {
                if (actionType == CTCTAlertDialogFragment.Action.POSITIVE) {
                    startImageDelete()
                }
            }
        }
    }

    override fun onHideFlyout(hideFlyout: Boolean) {
        // Passes the hide request from a child fragment straight to the flyout visibility stream.
        visibilityEvents.onNext(hideFlyout)
    }

    override fun onRestoreFlyout() {
        visibilityEvents.onNext(false)
    }

    /**
     * The camera item goes through the permission check first. The gallery item launches the
     * picker intent. Any other item is ignored.
     */
    override fun onSheetItemClicked(sheetItem: BottomSheetItem, fragmentTag: String?) {
        val itemId = sheetItem.id
        if (itemId == imagePickerManager.cameraItem.id) {
            startCameraCapture()
            return
        }
        if (itemId == imagePickerManager.galleryItem.id) {
            analytics.trackScreen("S:Device Gallery")
            galleryResultLauncher.launch(imagePickerManager.galleryIntent(true))
        }
    }

    /**
     * While the drawer is dragging or settling, it emits false. Once idle, the open state of the
     * drawer decides. Nothing is sent while this fragment is not visible.
     */
    override fun onDrawerStateChanged(newState: Int) {
        if (isVisible && newState != DrawerLayout.STATE_IDLE) {
            visibilityEvents.onNext(false)
            return
        }
        if (isVisible) {
            updateFlyoutVisibility()
        }
    }

    /**
     * Clears any selection on every switch, so leaving select mode drops the picked images.
     * refreshToolbarMenu runs last because it reads libraryMode.
     */
    fun setLibraryMode(mode: LibraryMode) {
        libraryMode = mode
        libraryManager.clearSelection()
        selectedFolderView.setLibraryMode(mode)
        refreshToolbarMenu()
    }

    fun isNavigationVisible(): Boolean {
        return requireBinding().navigationFragmentContainer.visibility == View.VISIBLE
    }

    /**
     * Flips the side container and returns the new state, which is true when it is now shown.
     */
    fun toggleFolders(): Boolean {
        analytics.trackEvent("U:Folders Tapped (Library)")
        val wasVisible = isNavigationVisible()
        requireBinding().navigationFragmentContainer.visibility = if (wasVisible) View.GONE else View.VISIBLE
        return !wasVisible
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before any @Inject field is used. If libraryComponent returns null, nothing is
        // injected.
        libraryComponent(this)?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu is called, which is where the toolbar menus are first
        // built.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Ignores the passed menu and inflater; the menus go into the activity's own toolbars.
        refreshToolbarMenu()
    }

    /**
     * The spinner belongs to the activity, so it is hidden here. clear disposes every subscription
     * but leaves the composite usable.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as? LegacyDashboardActivity)?.setBackPressListener(null)
        folders.visibility = View.GONE
        subscriptions.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The spinner outlives this view, so its listeners are dropped to stop calls into a dead
        // binding.
        folders.onItemSelectedListener = null
        folders.setOnTouchListener(null)
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerOpened(drawerView: View) {
    }

    /**
     * Every option tap first tries to advance the toolbar flyout and then handles the item. Sort
     * changes reload the current folder and are saved; swapping the view saves the type and
     * rebuilds the file list.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        lifecycleScope.launch {
            advanceToolbarFlyout()
        }

        return when (menuItem.itemId) {
            R.id.action_lib_select -> {
                canMultiSelect = true
                setLibraryMode(LibraryMode.SELECT)
                true
            }
            R.id.action_sort_name -> {
                menuItem.isChecked = true
                sortOrder = SortOrder.Name
                selectedFolderView.loadFolder(selectedFolderId, sortOrder, viewModeToolbar)
                analytics.trackEvent("U:Sort Tapped (Library)")
                appPreferences.librarySortOrder = sortOrder
                true
            }
            R.id.action_sort_recent -> {
                menuItem.isChecked = true
                sortOrder = SortOrder.CreatedDate
                selectedFolderView.loadFolder(selectedFolderId, sortOrder, viewModeToolbar)
                analytics.trackEvent("U:Sort Tapped (Library)")
                appPreferences.librarySortOrder = sortOrder
                true
            }
            R.id.action_swap_view -> {
                analytics.trackEvent("U:View Tapped (Library)")
                if (selectedDisplayType == DisplayType.Grid) {
                    selectedDisplayType = DisplayType.List
                    menuItem.setIcon(R.drawable.ic_action_grid)
                } else {
                    selectedDisplayType = DisplayType.Grid
                    menuItem.setIcon(R.drawable.ic_toggle_list)
                }
                appPreferences.libraryDisplayType = selectedDisplayType
                setupFileList()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with start in onResume, so connectivity is watched only while this fragment is
        // resumed.
        networkMonitor!!.stop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A rationale result shows the request's own rationale, a grant retries the camera
        // capture, and a denial shows the denied message.
        permissionManager.handlePermissionsResult(requestCode, grantResults) { result, permissionRequest ->
            when (result) {
                PermissionManager.Result.SHOW_PERMISSIONS_RATIONALE -> permissionRequest.showRationale(this)
                PermissionManager.Result.PERMISSIONS_GRANTED -> startCameraCapture()
                PermissionManager.Result.PERMISSIONS_DENIED -> showPermissionDeniedMessage(
                    permissionRequest,
                    requireActivity(),
                    R.id.fragment_container
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts monitoring. If already offline, it runs the full connection-lost path, including
        // its dialog, then refreshes space usage, the select action and the flyouts.
        networkMonitor!!.start()
        if (!networkMonitor!!.isConnected()) {
            onConnectionLost()
        }
        updateSpaceUsage()
        updateSelectActionVisibility()
        updateFlyoutVisibility()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys match restoreState. The container visibility is saved only while the binding
        // exists.
        super.onSaveInstanceState(outState)
        outState.putString("selected_folder_id", selectedFolderId)
        outState.putBoolean("can_multi_select", canMultiSelect)
        outState.putInt("actionbar_resource", actionbarResource)
        outState.putSerializable("selected_display_type", selectedDisplayType)
        outState.putSerializable("sort_order", sortOrder)
        outState.putSerializable("library_mode", libraryMode)
        binding?.let { outState.putInt("navigation_container_visibility", it.navigationFragmentContainer.visibility) }
        outState.putString("captured_photo_file_location", capturedPhotoFileLocation)
    }

    /**
     * Setup order matters here. The binding comes first because later steps use requireBinding.
     * The result launchers are registered before the fragment starts, as the Activity Result API
     * requires. Preferences are read before restoreState so that saved values win, and
     * initFragments runs last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragLibraryDashboardBinding.bind(view)

        // Camera results without a Uri are dropped silently.
        cameraResultLauncher = registerForActivityResult(CameraCaptureContract(requireContext())) { result ->
            result.uri?.let { uri ->
                handlePickedUri(uri)
            }
        }
        galleryResultLauncher = registerForGalleryResult(this) { data ->
            startUpload(data)
        }

        actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)

        val fragmentContainer: ViewGroup? = view.findViewById(R.id.files_fragment_container)
        // Animates child view changes in the files container, such as the list being swapped for a
        // grid.
        fragmentContainer?.layoutTransition = LayoutTransition()

        sortOrder = appPreferences.librarySortOrder
        selectedDisplayType = appPreferences.libraryDisplayType

        // These three views live in the activity's layout, not in this fragment's.
        folders = requireActivity().findViewById(R.id.folders)
        viewModeToolbar = requireActivity().findViewById(R.id.toolbar)
        selectModeToolbar = requireActivity().findViewById(R.id.selectModeToolbar)

        textStyler.style(requireBinding().spaceUsageText)
        // Matches spaceUsagePercent, which updateSpaceUsage writes as the progress value.
        requireBinding().spaceUsageProgress.max = 100

        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }

        requireBinding().libraryAddPhoto.setOnClickListener { onAddPhotoClicked() }

        (activity as? LegacyDashboardActivity)?.setBackPressListener(
            object : BackPressHandler.Listener {
                // Does nothing while progress shows. In select mode it only leaves select mode.
                // Otherwise the listener unregisters itself and passes the press on to the
                // activity's dispatcher.
                override fun onBackPressed() {
                    if (!progressVisible) {
                        if (libraryMode == LibraryMode.SELECT) {
                            setLibraryMode(LibraryMode.VIEW)
                            return
                        }
                        (activity as? LegacyDashboardActivity)?.setBackPressListener(null)
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        )

        // The compositions are disposed when their views leave the window.
        val compositionStrategy = ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool

        val toolbarFlyoutView = requireBinding().toolbarFlyoutView
        toolbarFlyoutView.setViewCompositionStrategy(compositionStrategy)
        toolbarFlyoutView.setContent {
            val coroutineScope = rememberCoroutineScope()
            val flyoutState = rememberFlyoutState()
            // Checks once, at first composition, whether the toolbar flyout is the current one;
            // the value does not update later.
            val isCurrentFlyout by produceState(false) {
                value = flyoutManager.currentFlyoutId() == toolbarFlyout.id
            }
            // Until the subject has a value, the initial value is isCurrentFlyout itself. A
            // BehaviorSubject replays its latest value to each new subscriber.
            val isFlyoutHidden by visibilityEvents.subscribeAsState(isCurrentFlyout)
            // Showable only when current and not hidden. For example, current with the drawer open
            // gives false.
            flyoutState.canShow = isCurrentFlyout && !isFlyoutHidden
            // Reports the flyout to the manager each time isShowing turns true.
            LaunchedEffect(flyoutState.isShowing) {
                if (flyoutState.isShowing) {
                    flyoutManager.onFlyoutShown(toolbarFlyout)
                }
            }
            val anchorWidth = requireBinding().toolbarFlyoutAnchorView.width.toFloat()
            val anchorHeight = requireBinding().toolbarFlyoutAnchorView.height.toFloat()
            // The anchor box is the window position from the layout listener plus the anchor
            // view's current pixel size.
            flyoutState.anchorBounds = Rect(toolbarAnchorOffset, Size(anchorWidth, anchorHeight))
            AppTheme {
                // Both the next action and a visibility change advance the manager to the next
                // flyout.
                FlyoutPopup(
                    flyout = toolbarFlyout,
                    state = flyoutState,
                    onNext = {
                        coroutineScope.launch { flyoutManager.showNext() }
                    },
                    onVisibilityChanged = {
                        coroutineScope.launch { flyoutManager.showNext() }
                    },
                )
            }
        }

        // Track where the anchors are laid out so the flyouts can point at them.
        val toolbarAnchor = requireBinding().toolbarFlyoutAnchorView
        // Runs on every layout pass and is never removed, so the offset follows the anchor
        // whenever it moves.
        toolbarAnchor.viewTreeObserver.addOnGlobalLayoutListener {
            val location = IntArray(2)
            toolbarAnchor.getLocationInWindow(location)
            toolbarAnchorOffset = Offset(location[0].toFloat(), location[1].toFloat())
        }
        val addPhotoAnchor = requireBinding().libraryAddPhoto
        addPhotoAnchor.viewTreeObserver.addOnGlobalLayoutListener {
            val location = IntArray(2)
            addPhotoAnchor.getLocationInWindow(location)
            addPhotoAnchorOffset = Offset(location[0].toFloat(), location[1].toFloat())
        }

        // Same setup as the toolbar flyout, but for the add-photo button and addPhotoFlyout.
        val addPhotoFlyoutView = requireBinding().addPhotoFlyoutView
        addPhotoFlyoutView.setViewCompositionStrategy(compositionStrategy)
        addPhotoFlyoutView.setContent {
            val addPhotoFlyoutManager = flyoutManager
            val coroutineScope = rememberCoroutineScope()
            val flyoutState = rememberFlyoutState()
            val isCurrentFlyout by produceState(false) {
                value = addPhotoFlyoutManager.currentFlyoutId() == addPhotoFlyout.id
            }
            val isFlyoutHidden by visibilityEvents.subscribeAsState(isCurrentFlyout)
            flyoutState.canShow = isCurrentFlyout && !isFlyoutHidden
            LaunchedEffect(flyoutState.isShowing) {
                if (flyoutState.isShowing) {
                    flyoutManager.onFlyoutShown(addPhotoFlyout)
                }
            }
            val anchorWidth = requireBinding().libraryAddPhoto.width.toFloat()
            val anchorHeight = requireBinding().libraryAddPhoto.height.toFloat()
            flyoutState.anchorBounds = Rect(addPhotoAnchorOffset, Size(anchorWidth, anchorHeight))
            AppTheme {
                FlyoutPopup(
                    flyout = addPhotoFlyout,
                    state = flyoutState,
                    onNext = {
                        coroutineScope.launch { addPhotoFlyoutManager.showNext() }
                    },
                    onVisibilityChanged = {
                        coroutineScope.launch { addPhotoFlyoutManager.showNext() }
                    },
                )
            }
        }

        // Runs after the toolbars, spinner and preferences are set, because it reads all of them.
        initFragments()
    }

    override fun onDialogCancelled() {
        super.onDialogCancelled()
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    companion object

    /**
     * Function adapter that forwards each FolderSelectedEvent to the given fragment's
     * handleFolderSelectedEvent.
     */
    class FolderSelectedHandler(
        private val receiver: com.melvevex.imagepicker.LibraryDashboardFragment
    ) : Function1<FolderSelectedEvent, Unit> {
        override fun invoke(event: FolderSelectedEvent) {
            receiver.handleFolderSelectedEvent(event)
        }
    }

    // Reports the view's position in the window once it has been laid out with a non-zero size.
    class FirstLayoutAnchorListener(
        private val view: android.view.View,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) : android.view.ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // A view with no measured size yet skips this pass and keeps the listener for the next
            // one.
            if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return
            // Removed before reporting, so the toolbar offset is set only once.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val left = location[0].toFloat()
            val top = location[1].toFloat()
            // Writes the toolbar offset, which is Compose state and so recomposes the toolbar
            // flyout.
            fragment.applyToolbarAnchorSize(Offset(left, top))
        }
    }

    // Reports the view's position in the window once it has been laid out with a non-zero size.
    class SecondLayoutAnchorListener(
        private val view: android.view.View,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) : android.view.ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return
            // Removed before reporting, so the add-photo offset is set only once.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val left = location[0].toFloat()
            val top = location[1].toFloat()
            // Writes the add-photo offset, which recomposes the add-photo flyout.
            fragment.applyAddPhotoAnchorSize(Offset(left, top))
        }
    }

    /**
     * Wraps a single suspend call that refreshes the fragment's libraryRepository.
     */
    class ShowFlyoutCoroutine(
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            fragment.libraryRepository.refresh()
        }
    }

    /**
     * Sends the shown event with folderState.currentId only when visibility reports the flyout as
     * shown; otherwise it returns without tracking anything.
     */
    class TrackFlyoutShownCoroutine(
        private val visibility: di.FlyoutVisibility,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            if (!visibility.isShown) {
                return
            }
            fragment.analytics.trackEvent(
                "E:Flyout Shown",
                mapOf("flyoutId" to fragment.folderState.currentId)
            )
        }
    }

    /**
     * Asks the repository to dismiss the flyout whose id is held in folderState.flyoutId.
     */
    class DismissFlyoutCoroutine(
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            val repository = fragment.libraryRepository
            val flyoutId = fragment.folderState.flyoutId
            repository.dismiss(flyoutId)
        }
    }

    /**
     * Logs the closed event before refreshing, so the event carries the flyoutId as it was before
     * the refresh.
     */
    class TrackFlyoutClosedCoroutine(
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            fragment.analytics.trackEvent(
                "E:Flyout Closed",
                mapOf("flyoutId" to fragment.folderState.flyoutId)
            )
            fragment.libraryRepository.refresh()
        }
    }

    /**
     * Keeps state true while the latest selected id equals folderState.currentId, and false
     * otherwise.
     */
    class FlyoutStateCollector(
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun collectState(state: androidx.compose.runtime.MutableState<Boolean>) {
            // collect suspends for as long as the stream runs, so call collectState from a
            // coroutine that can be cancelled.
            fragment.libraryRepository.selectedFlyoutIds.collect {
                state.value = it == fragment.folderState.currentId
            }
        }
    }

    /**
     * Same as the primary shown tracker, but it reads fileState.currentId.
     */
    class TrackSecondaryFlyoutShownCoroutine(
        private val visibility: di.FlyoutVisibility,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            if (!visibility.isShown) {
                return
            }
            fragment.analytics.trackEvent(
                "E:Flyout Shown",
                mapOf("flyoutId" to fragment.fileState.currentId)
            )
        }
    }

    /**
     * Dismisses fileState.flyoutId through the repository passed in, not the fragment's own.
     */
    class DismissSecondaryFlyoutCoroutine(
        private val repository: di.LibraryRepository,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun run() {
            repository.dismiss(fragment.fileState.flyoutId)
        }
    }

    /**
     * Tracks the close with fileState.flyoutId first, then refreshes the repository passed in.
     */
    class TrackSecondaryFlyoutClosedCoroutine(
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment,
        private val repository: di.LibraryRepository
    ) {
        suspend fun run() {
            fragment.analytics.trackEvent(
                "E:Flyout Closed",
                mapOf("flyoutId" to fragment.fileState.flyoutId)
            )
            repository.refresh()
        }
    }

    /**
     * Sets state to whether each selected id from the given repository equals fileState.currentId.
     * Like FlyoutStateCollector, it suspends until the collection ends.
     */
    class SecondaryFlyoutStateCollector(
        private val repository: di.LibraryRepository,
        private val fragment: com.melvevex.imagepicker.LibraryDashboardFragment
    ) {
        suspend fun collectState(state: androidx.compose.runtime.MutableState<Boolean>) {
            repository.selectedFlyoutIds.collect {
                state.value = it == fragment.fileState.currentId
            }
        }
    }
}

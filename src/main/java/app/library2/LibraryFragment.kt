/*
 * Shows the files of one library folder in a list and keeps that list current. An abstract base
 * fragment restores its folder, sort order, mode, caller and display settings from saved state or
 * arguments in onCreate. onToolbarReady then fixes the folder and starts a load through the
 * repository. Results pass through updateFiles into the adapter, the empty view and the subclass
 * hook onFilesUpdated. Folder change events and pull-to-refresh syncs keep the list up to date,
 * and every subscription joins one CompositeDisposable that is disposed in onDestroy.
 */
package app.library2

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.text.FileScopes
import app.text.PermissionChecker
import app.di.BaseFragment
import com.melvevex.imagepicker.LibraryFileAdapter
import com.melvevex.toolkit.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import injection.ImagePickerComponents
import app.account.sync.AccessMode
import app.account.sync.SyncManager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.functions.Consumer
import app.social.LibraryFile2 as LibraryFile
import javax.inject.Inject
import app.util2.AppLog
import app.library.upload.SortOrder
import app.library.upload.UploadRepository
import javax.inject.Provider
import app.rx.IoMainTransformer
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Base fragment for library file lists
 */
abstract class LibraryFragment : BaseFragment(), FolderPickerCallbacks {
    /**
     * Created in onCreate and null before it; every use goes through a safe call, so earlier calls
     * do nothing.
     */
    private var imagePicker: LibraryFileAdapter? = null
    /**
     * Looked up by tag in the parent fragment manager during onCreate; stays null when no fragment
     * has that tag.
     */
    private var retainDataFragment: RetainDataFragment? = null
    /**
     * Null until restored or set by onToolbarReady; while null, loadFiles asks for folder "0".
     */
    private var folderId: String? = null
    private var canMultiSelect: Boolean = false
    /**
     * Set only by restoreState when the bundle holds CALLER_KEY; onSaveInstanceState and
     * attachScrollListener read it and throw if it was never set.
     */
    protected lateinit var caller: LibraryTab
    /**
     * Found in the activity's layout, not this fragment's view, so the button is shared with the
     * host.
     */
    private var addPhotoButton: FloatingActionButton? = null
    private var toolbar: Toolbar? = null

    @Inject
    lateinit var libraryManager: UploadRepository

    @Inject
    lateinit var userAccessValidator: PermissionChecker

    @Inject
    lateinit var toolkitSyncManagerProvider: Provider<SyncManager>

    /**
     * Never assigned here; a subclass must set it before the first updateFiles, or that call
     * throws.
     */
    protected lateinit var empty: FrameLayout
    /**
     * Null makes setLoadingVisible a no-op.
     */
    private var progressLayout: LinearLayout? = null
    private var selectionListener: SelectionListener? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Reloads when folder "0" is shown or the event names the current folder; with folder "42",
     * ids ["42","7"] reload and ids ["7"] are ignored.
     */
    private val eventConsumer: (ChangeEvent) -> Unit = { changeEvent ->
        if (folderId == "0" || changeEvent.ids.contains(folderId)) {
            loadFiles()
        }
    }
    private val filesConsumer: Consumer<List<LibraryFile>> = Consumer<List<LibraryFile>> {
        updateFiles(
            it
        )
    }
    /**
     * A failed load is shown as an empty list, so the empty view appears and the progress layout
     * is hidden rather than left spinning.
     */
    private val errorConsumer: Consumer<Throwable> = Consumer<Throwable> {
        updateFiles(
            ArrayList<LibraryFile>()
        )
    }
    private var sortOrder = SortOrder.CreatedDate
    private var libraryMode = AccessMode.VIEW

    private var displayType = ViewMode.List

    protected abstract fun onFilesUpdated(files: List<LibraryFile>)

    /**
     * The adapter gets the mode first so items render to match, then the add button and listener
     * follow: hidden and true for SELECT, shown and false for VIEW.
     */
    override fun onFolderSelected(mode: AccessMode) {
        this.libraryMode = mode
        imagePicker?.setMode(libraryMode)

        when (libraryMode) {
            AccessMode.VIEW -> {
                addPhotoButton?.show()
                selectionListener?.onSelectionModeChanged(false)
            }

            AccessMode.SELECT -> {
                addPhotoButton?.hide()
                selectionListener?.onSelectionModeChanged(true)
            }
        }
    }

    /**
     * Only stores the order without reloading. A later onToolbarReady with the same folder and
     * this order then returns early and loads nothing.
     */
    override fun onFoldersChanged(sortOrder: SortOrder) {
        this.sortOrder = sortOrder
    }

    protected open fun onFolderPaneVisibilityChanged(folderPaneVisible: Boolean) {
    }

    override fun onToolbarReady(folderId: String, sortOrder: SortOrder, toolbar: Toolbar?) {
        // Skips repeat calls: folder "42" with CreatedDate twice loads once; a new folder or order
        // passes.
        if (this.folderId != null && this.folderId == folderId && this.sortOrder == sortOrder) {
            return
        }

        this.folderId = folderId
        this.sortOrder = sortOrder

        imagePicker?.sourceLabel = folderId

        this.toolbar = toolbar
        // Hides the view-swap, select and sort items.
        this.updateToolbarMenu(false)

        // The progress layout stays visible until updateFiles hides it after success or error.
        setLoadingVisible(true)
        loadFiles()
    }

    /**
     * Injects dependencies and takes the selection callback from the host context
     * or, failing that, from the parent fragment
     *
     * @param context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs before onCreate, which needs libraryManager.
        ImagePickerComponents
            .find(this)
            ?.injectSelection(this)

        val fragment = this.parentFragment

        // The host context is checked before the parent fragment, so an activity listener wins.
        this.selectionListener = if ((context is SelectionListener)) {
            context
        } else if ((fragment is SelectionListener)) {
            fragment
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence; arguments are read only on a fresh creation.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else if (getArguments() != null) {
            val bundle: Bundle = this.requireArguments()
            restoreState(bundle)
        }

        // One subscription to folder change events per creation, also tracked in disposables.
        libraryManager.getFolderSubject()
            .compose(this.bindToLifecycle())
            .compose(IoMainTransformer())
            .subscribe(this.eventConsumer)
            .addTo(this.disposables)

        val adapter = LibraryFileAdapter()
        imagePicker = adapter
        adapter.fontUtils = fontUtils
        // The adapter starts in the mode restored above.
        adapter.setMode(libraryMode)

        // The nullable cast yields null when the tag is absent but throws if a fragment of another
        // type uses that tag.
        retainDataFragment = this.parentFragmentManager.findFragmentByTag("RetainDataFragment") as RetainDataFragment?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addPhotoButton = requireActivity().findViewById<FloatingActionButton>(R.id.library_add_photo)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.disposables.dispose()
    }

    override fun onResume() {
        super.onResume()

        // Reuses files the subclass already holds instead of refetching; only an empty list
        // triggers loadFiles.
        val files: List<LibraryFile> = this.files
        if (!files.isEmpty()) {
            updateFiles(files)
        } else {
            loadFiles()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys match those read back by restoreState.
        outState.putString(FOLDER_ID_KEY, folderId)
        outState.putSerializable(SORT_ORDER_KEY, sortOrder)
        outState.putSerializable(LIBRARY_MODE, libraryMode)
        outState.putBoolean(CAN_MULTISELECT_KEY, canMultiSelect)
        outState.putSerializable(CALLER_KEY, caller)
        outState.putSerializable(DISPLAY_TYPE, displayType)
    }

    private fun restoreState(arguments: Bundle) {
        // Passing the current value as default keeps it when the key is missing.
        this.folderId = arguments.getString(FOLDER_ID_KEY, folderId)
        this.canMultiSelect = arguments.getBoolean(CAN_MULTISELECT_KEY, canMultiSelect)
        // The containsKey checks guard the non-null casts below, which would throw on a missing
        // key.
        if (arguments.containsKey(SORT_ORDER_KEY)) {
            this.sortOrder = arguments.getSerializable(SORT_ORDER_KEY) as SortOrder
        }

        if (arguments.containsKey(CALLER_KEY)) {
            this.caller = arguments.getSerializable(CALLER_KEY) as LibraryTab
        }

        if (arguments.containsKey(LIBRARY_MODE)) {
            this.libraryMode = arguments.getSerializable(LIBRARY_MODE) as AccessMode
        }

        if (arguments.containsKey(DISPLAY_TYPE)) {
            this.displayType = arguments.getSerializable(DISPLAY_TYPE) as ViewMode
        }
    }

    open fun setDisplayType(displayType: ViewMode) {
        this.displayType = displayType
    }

    /**
     * Files the subclass already holds; when empty, onResume loads them instead
     *
     * @return the files
     */
    protected abstract val files: List<LibraryFile>

    protected fun setProgressLayout(progressLayout: LinearLayout?) {
        this.progressLayout = progressLayout
    }

    /**
     * The select item also needs the delete scope: with showOrHide true and no scope, swap and
     * sort show while select stays hidden.
     */
    protected fun updateToolbarMenu(showOrHide: Boolean) {
        val toolbar = this.toolbar
        if (toolbar != null) {
            val menu: Menu? = toolbar.getMenu()
            if (menu != null) {
                val item: MenuItem? = menu.findItem(R.id.action_swap_view)
                if (item != null) {
                    item.setVisible(showOrHide)
                }

                val selectItem: MenuItem? = menu.findItem(R.id.action_lib_select)
                if (selectItem != null) {
                    selectItem.setVisible(showOrHide && userAccessValidator.hasScope(FileScopes.deleteScope))
                }

                val sortItem: MenuItem? = menu.findItem(R.id.sort_order)
                if (sortItem != null) {
                    sortItem.setVisible(showOrHide)
                }
            }
        }
    }

    /**
     * Each call adds a new subscription, so overlapping loads can both deliver and the last result
     * to arrive is shown.
     */
    fun loadFiles() {
        libraryManager.getSortedFiles(
            folderId ?: "0",
            sortOrder
        )
            .compose(this.bindToLifecycle())
            .compose(IoMainTransformer())
            .subscribe(filesConsumer, errorConsumer)
            .addTo(this.disposables)
    }

    /**
     * Order: empty view, adapter list, subclass hook, then the progress layout is hidden.
     */
    private fun updateFiles(files: List<LibraryFile>) {
        empty.setVisibility(if (files.isEmpty()) View.VISIBLE else View.GONE)

        imagePicker?.submitList(files)

        onFilesUpdated(files)
        setLoadingVisible(false)
    }

    private fun setLoadingVisible(isVisible: Boolean) {
        progressLayout?.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    fun attachScrollListener(view: RecyclerView) {
        // Only the dashboard caller gets the listener; other callers keep the button as set by
        // mode changes.
        if (caller === LibraryTab.LibraryDashboard) {

            // Setup onScrollListener
            view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // When scrolling stops, button and listener follow the current mode; during
                    // drag or settle the button hides and the listener is told true.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (libraryMode === AccessMode.SELECT) {
                            addPhotoButton?.hide()

                            selectionListener?.onSelectionModeChanged(true)
                        } else {
                            addPhotoButton?.show()

                            selectionListener?.onSelectionModeChanged(false)
                        }
                    } else {
                        addPhotoButton?.hide()

                        selectionListener?.onSelectionModeChanged(true)
                    }
                }

                // Adds no behaviour beyond the base call.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }
    }

    protected fun getImagePicker(): LibraryFileAdapter? {
        return imagePicker
    }

    protected fun getRetainDataFragment(): RetainDataFragment? {
        return retainDataFragment
    }

    protected fun getDisplayType(): ViewMode {
        return displayType
    }

    protected fun getFolderId(): String? {
        return folderId
    }

    protected fun getSortOrder(): SortOrder {
        return sortOrder
    }

    fun setupRefresh(swipeLibRefresh: SwipeRefreshLayout) {
        swipeLibRefresh.setEnabled(true)

        // A SyncManager is taken from the provider each time this runs.
        val syncManager: SyncManager =
            toolkitSyncManagerProvider.get() as SyncManager
        // A pull starts a library sync; the indicator is driven by activeChanges below, not by
        // this listener.
        swipeLibRefresh.setOnRefreshListener { syncManager.syncLibraryData() }

        syncManager.activeChanges
            .compose(this.bindToLifecycle())
            .compose(IoMainTransformer())
            .subscribe(
                Consumer { isRefreshing -> swipeLibRefresh.setRefreshing(isRefreshing) },
                Consumer { throwable -> AppLog.logException(throwable) })
            .addTo(this.disposables)
    }

    /**
     * Notified whenever the add button is hidden or shown by mode changes or scrolling.
     */
    interface SelectionListener {
        // true when the add button is hidden, false when it is shown again
        fun onSelectionModeChanged(selectionModeActive: Boolean)
    }

    /**
     * Keys shared by fragment arguments and saved instance state.
     */
    companion object {
        private const val FOLDER_ID_KEY = "folder_id"
        private const val LIBRARY_MODE = "library_mode"
        private const val SORT_ORDER_KEY = "sort_order"
        private const val CAN_MULTISELECT_KEY = "can_multi_select"
        private const val CALLER_KEY = "caller"
        private const val DISPLAY_TYPE = "display_type"
    }
}

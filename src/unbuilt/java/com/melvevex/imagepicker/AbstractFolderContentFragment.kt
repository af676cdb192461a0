/*
 * Shows the files of one library folder in a list and keeps that list in step with library
 * changes. Calls to loadFiles ask libraryManager for the open folder's files in the current
 * sortOrder, and every result or error ends in displayFiles. That method toggles the empty view,
 * feeds the adapter, tells the subclass through onFilesChanged and hides the footer. onAttach
 * injects the dependencies that onCreate then uses to restore state, subscribe to library events
 * and build the adapter. libraryMode drives the adapter, the add-photo button and the
 * SelectionListener, and each subscription is registered with disposables, which onDestroy
 * handles.
 */
package com.melvevex.imagepicker

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import library.LibraryMode
import library.LibraryRefresher
import com.melvevex.toolkit.LegacyAbstractToolkitFragment
import com.melvevex.toolkit.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import scope.ScopeOwner
import logging.ErrorLogger
import picker.CallerType
import picker.DisplayType
import picker.FolderSelectionListener
import access.ImagePickerFeature
import access.UserAccessValidator
import injection.InjectorRegistry
import content.LibraryManager
import content.SortOrder
import schedulers.SchedulerTransformer
import events.LibraryEvent
import javax.inject.Inject

/**
 * Base Content fragment that displays a list of Files.
 * Supports subscribing to [LibraryManager.observeLibraryEvents] and refreshing the data when
 * the Library Folder changes.
 */
abstract class AbstractFolderContentFragment: LegacyAbstractToolkitFragment(),
    FolderSelectionListener, ScopeOwner {

    /**
     * These keys are shared by onSaveInstanceState and restoreState, and restoreState also reads
     * them from the fragment arguments, so renaming one on a single side silently loses that
     * value.
     */
    companion object {
        private const val SAVED_SORT_ORDER_KEY = "sort_order"
        private const val SAVED_FOLDER_ID_KEY = "folder_id"
        private const val SAVED_CAN_MULTI_SELECT_KEY = "can_multi_select"
        private const val SAVED_DISPLAY_TYPE_KEY = "display_type"
        private const val SAVED_CALLER_KEY = "caller"
        private const val SAVED_LIBRARY_MODE_KEY = "library_mode"

        const val SPAN_COUNT = 8
    }

    /**
     * These fields are filled by the injection in onAttach, which must run before onCreate reads
     * libraryManager.
     */
    @Inject lateinit var libraryManager: LibraryManager
    /**
     * setupSwipeRefresh calls get() once per call and uses that one refresher both for the pull
     * gesture and for the refreshing-state stream.
     */
    @Inject lateinit var toolkitSyncManagerProvider: a70.a_2<LibraryRefresher>
    @Inject lateinit var userAccessValidator: UserAccessValidator

    /**
     * The adapter is built in onCreate, so it is null before then, and every call made through ?.
     * before that point does nothing.
     */
    protected var adapter: LibraryFileAdapter? = null
        private set
    protected var retainDataFragment: RetainDataFragment? = null
        private set
    /**
     * Stays null until restoreState or openFolder sets it; loadFiles then asks for folder "0", and
     * refreshIfFolderChanged reloads on every event while the folder is "0".
     */
    protected var folderId: String? = null
        private set
    private var canMultiSelect: Boolean = false
    private var displayType: DisplayType = DisplayType.List

    protected fun getDisplayType(): DisplayType {
        return displayType
    }

    open fun setDisplayType(displayType: DisplayType) {
        this.displayType = displayType
    }

    /**
     * onSaveInstanceState and addScrollListener read this, and restoreState sets it only when the
     * caller key is present, so the arguments or saved state must supply it or those reads throw.
     */
    protected lateinit var caller: CallerType
    private var sortOrder = SortOrder.CreatedDate

    protected fun getSortOrder(): SortOrder {
        return sortOrder
    }

    // Defaults to view mode.
    private var libraryMode = LibraryMode.VIEW

    /**
     * Pushes the mode into the adapter and reports it to selectionListener: VIEW reports false and
     * SELECT reports true. The idle case of the scroll listener uses the same mapping.
     */
    override fun setLibraryMode(mode: LibraryMode) {
        libraryMode = mode
        adapter?.setLibraryMode(mode)
        when (libraryMode) {
            LibraryMode.VIEW -> {
                addPhotoButton?.m()
                selectionListener?.onSelectionModeChanged(false)
            }
            LibraryMode.SELECT -> {
                addPhotoButton?.h()
                selectionListener?.onSelectionModeChanged(true)
            }
        }
    }

    private var addPhotoButton: FloatingActionButton? = null
    private var toolbar: Toolbar? = null
    /**
     * Assigned only by subclasses; it must be set before any displayFiles call, including the one
     * that onResume can trigger, or the access throws.
     */
    protected lateinit var empty: FrameLayout
    private val disposables = w50.a_2()
    /**
     * openFolder makes this visible before loading, and every displayFiles call hides it again, so
     * it shows from a folder switch until a result or an error arrives.
     */
    protected var footerLayout: LinearLayout? = null

    /**
     * onResume redisplays this list without fetching when it is non-empty.
     */
    protected abstract val fileList: List<FileModel>

    /**
     * Notifies callers when files changed
     */
    protected abstract fun onFilesChanged(files: List<FileModel>)

    /**
     * Notifies callers when the folder pane moves in or out of view
     */
    protected open fun onFolderPaneVisibilityChanged(folderPaneVisible: Boolean): Unit {
    }

    /**
     * A null folderId asks for folder "0"; for example, with no folder open and the default order,
     * this requests ("0", CreatedDate). Results go to showFiles and Throwables go to
     * showEmptyFileList.
     */
    fun loadFiles() {
        val files = libraryManager.getFolderFiles(folderId ?: "0", sortOrder)
                .o(bindLifecycle())
                .o(SchedulerTransformer())
                .K0({ showFiles(it) }, { showEmptyFileList(it) })
        t60.a_2.a(files, disposables)
    }

    /**
     * With folder "0" open, any event reloads; with folder "7" open, only an event whose folderId
     * contains "7" reloads.
     */
    private fun refreshIfFolderChanged(event: LibraryEvent) {
        if (folderId == "0" || event.folderId.contains(this.folderId)) {
            loadFiles()
        }
    }

    /**
     * The error itself is dropped, so a failed load looks the same as a folder with no files.
     */
    private fun showEmptyFileList(throwable: Throwable) {
        displayFiles(mutableListOf())
    }

    private fun showFiles(files: List<FileModel>) {
        displayFiles(files)
    }

    /**
     * The string and boolean reads keep the current value when the key is missing. Each enum is
     * read only when its key exists and falls back to its default when the read yields null.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        this.folderId = savedInstanceState.getString(SAVED_FOLDER_ID_KEY, folderId)
        this.canMultiSelect = savedInstanceState.getBoolean(SAVED_CAN_MULTI_SELECT_KEY, canMultiSelect)
        if (savedInstanceState.containsKey(SAVED_SORT_ORDER_KEY)) {
            this.sortOrder = w6.d_2.c(savedInstanceState, SAVED_SORT_ORDER_KEY, SortOrder::class.java)
                    ?: SortOrder.CreatedDate
        }
        if (savedInstanceState.containsKey(SAVED_CALLER_KEY)) {
            this.caller = w6.d_2.c(savedInstanceState, SAVED_CALLER_KEY, CallerType::class.java)
                    ?: CallerType.LibraryDashboard
        }
        if (savedInstanceState.containsKey(SAVED_LIBRARY_MODE_KEY)) {
            this.libraryMode = w6.d_2.c(savedInstanceState, SAVED_LIBRARY_MODE_KEY, LibraryMode::class.java)
                    ?: LibraryMode.VIEW
        }
        if (savedInstanceState.containsKey(SAVED_DISPLAY_TYPE_KEY)) {
            this.displayType = w6.d_2.c(savedInstanceState, SAVED_DISPLAY_TYPE_KEY, DisplayType::class.java)
                    ?: DisplayType.List
        }
    }

    /**
     * The empty view is set from the list size before the adapter and the subclass see the list;
     * for example, an empty list makes empty VISIBLE.
     */
    private fun displayFiles(files: List<FileModel>) {

        empty.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        adapter?.submitList(files)
        onFilesChanged(files)
        setFooterVisible(false)
    }

    private fun setFooterVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        footerLayout?.visibility = visibility
    }

    /**
     * Returns early only when a folder is already open with the same id and order. Opening "5" by
     * Name twice reloads once, while changing only the order reloads. A new toolbar gets its view,
     * select and sort items hidden.
     */
    override fun openFolder(folderId: String, sortOrder: SortOrder, toolbar: Toolbar?) {
        if (this.folderId != null && (this.folderId == folderId && this.sortOrder == sortOrder)) {
            // Don't refresh if folder is already open.
            // Avoid adding toolbar icon if folder is already open
            return
        }
        this.folderId = folderId
        this.sortOrder = sortOrder
        adapter?.setFolderId(folderId)
        this.toolbar = toolbar
        updateToolbarMenu(false)
        setFooterVisible(true)
        loadFiles()
    }

    /**
     * Only stores the order without reloading. Because openFolder compares against this field, a
     * later openFolder with the same folder and this order returns early.
     */
    override fun setSortOrder(sortOrder: SortOrder) {
        this.sortOrder = sortOrder
    }

    /**
     * The activity is preferred as selectionListener; the parent fragment is used only when the
     * activity does not implement SelectionListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        InjectorRegistry.get(this)?.inject(this)
        selectionListener = when {
            context is SelectionListener -> context
            parentFragment is SelectionListener -> parentFragment as? SelectionListener
            else -> null
        }
    }

    /**
     * Saved state wins over arguments, so the arguments apply only on the first creation. The
     * adapter is built after restoreState, so it receives the restored libraryMode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else if (arguments != null) {
            restoreState(requireArguments())
        }

        // Reload when a library event concerns the open folder
        val events = libraryManager.observeLibraryEvents()
                .o(bindLifecycle())
                .o(SchedulerTransformer())
                .J0 { refreshIfFolderChanged(it) }
        t60.a_2.a(events, disposables)

        adapter = LibraryFileAdapter()
        adapter?.setFontUtils(fontUtils)
        adapter?.setLibraryMode(libraryMode)
        // The lookup is by tag in the parent's fragment manager and may yield null.
        retainDataFragment = parentFragmentManager.n0("RetainDataFragment") as RetainDataFragment?
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.f()
    }

    /**
     * Reloads from libraryManager only when the subclass holds no files.
     */
    override fun onResume() {
        super.onResume()
        val currentFileList = fileList
        if (currentFileList.isNotEmpty()) {
            displayFiles(currentFileList)
        } else {
            loadFiles()
        }
    }

    /**
     * Writes every field that restoreState reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SAVED_FOLDER_ID_KEY, folderId)
        outState.putSerializable(SAVED_SORT_ORDER_KEY, sortOrder)
        outState.putSerializable(SAVED_LIBRARY_MODE_KEY, libraryMode)
        outState.putBoolean(SAVED_CAN_MULTI_SELECT_KEY, canMultiSelect)
        outState.putSerializable(SAVED_CALLER_KEY, caller)
        outState.putSerializable(SAVED_DISPLAY_TYPE_KEY, displayType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button stays null until this view exists, so earlier mode changes do not touch it.
        addPhotoButton = requireView().findViewById(R.id.library_add_photo)
    }

    private var selectionListener: SelectionListener? = null

    /**
     * Receives true in SELECT mode or while a list scrolls, and false once an idle list is in VIEW
     * mode.
     */
    interface SelectionListener {
        fun onSelectionModeChanged(isSelectionMode: Boolean)
    }

    /**
     * The select item also requires access to the image picker feature, and menu items that are
     * not found are skipped.
     */
    protected fun updateToolbarMenu(show: Boolean) {
        toolbar?.menu?.let { menu ->
            menu.findItem(R.id.action_swap_view)?.setVisible(show)
            menu.findItem(R.id.action_lib_select)?.setVisible(show && userAccessValidator.hasAccess(ImagePickerFeature.getFeature()))
            menu.findItem(R.id.sort_order)?.setVisible(show)
        }
    }

    /**
     * Attaches only for the library dashboard caller. Any non-idle state reports true whatever the
     * mode; idle reports the mode. For example, dragging in VIEW mode sends true, then false when
     * the list settles.
     */
    fun addScrollListener(recyclerView: RecyclerView) {
        // Only the library dashboard toggles the add button while scrolling
        if (caller == CallerType.LibraryDashboard) {
            recyclerView.n(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (libraryMode == LibraryMode.SELECT) {
                            addPhotoButton?.h()
                            selectionListener?.onSelectionModeChanged(true)
                        } else {
                            addPhotoButton?.m()
                            selectionListener?.onSelectionModeChanged(false)
                        }
                    } else {
                        addPhotoButton?.h()
                        selectionListener?.onSelectionModeChanged(true)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }
    }

    /**
     * Enables the pull gesture, wires it to refresh, and mirrors the refresher's stream onto the
     * spinner; stream errors go to reportError.
     */
    fun setupSwipeRefresh(swipeLibRefresh: SwipeRefreshLayout) {
        swipeLibRefresh.isEnabled = true
        val provider = toolkitSyncManagerProvider.get()
        swipeLibRefresh.setOnRefreshListener({ refreshLibrary(provider) })
        val subscribe = provider.observeRefreshing()
                .o(bindLifecycle())
                .o(SchedulerTransformer())
                .K0({ setRefreshingState(swipeLibRefresh, it) }, { reportError(it) })
        t60.a_2.a(subscribe, disposables)
    }

    /**
     * Errors from the refreshing stream are logged here, unlike load errors, which only show an
     * empty list.
     */
    private fun reportError(throwable: Throwable) {
        ErrorLogger.log(throwable)
    }

    private fun refreshLibrary(refresher: LibraryRefresher) {
        refresher.refresh()
    }

    private fun setRefreshingState(swipeRefreshLayout: SwipeRefreshLayout, isRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = isRefreshing
    }
}

/*
 * Shows a folder's library files in a RecyclerView laid out as a vertical staggered grid whose
 * span count depends on display type, orientation and folder-pane visibility. The file list is
 * read from and written back to a retained data fragment, so it outlives view recreation.
 * onViewCreated sets up the adapter, wires a click handler that opens or selects a file by library
 * mode, and registers an observer that refreshes the toolbar and scrolls to the top on adapter
 * changes. The folder toggle reads pane state from the host, which is an ImagePickerActivity for
 * Campaign callers or the fragment tagged "library_dashboard" for dashboard callers. The binding
 * exists only between onCreateView and onDestroyView, so all view work must stay inside that
 * window.
 */
package com.melvevex.imagepicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.melvevex.toolkit.R
import dm.LibraryFileListBinding
import fi.CallerType
import fi.DisplayType
import bm.LibraryMode
import lm.LibraryFile
import mi.AppPreferences
import hi.ImagePickerFeature
import javax.inject.Inject

class LibraryFileListFragment : AbstractFolderContentFragment() {
    @Inject
    lateinit var featureFlags: AppPreferences
    /**
     * Null outside the view lifecycle; requireBinding throws if read before onCreateView or after
     * onDestroyView.
     */
    private var binding: LibraryFileListBinding? = null
    /**
     * Kept as one instance so the observer unregistered in onDestroyView is the same one
     * registered in onViewCreated.
     */
    private val itemChangeObserver = ItemChangeObserver()
    private val requireBinding get() = binding!!

    companion object{
        @JvmStatic
        fun newInstance(
            canMultiSelect: Boolean,
            caller:CallerType,
            display:DisplayType
        ):LibraryFileListFragment {
            // Caller and display type are stored as Serializable values in the arguments Bundle,
            // which the framework keeps across fragment recreation.
            val args = Bundle()
            args.putBoolean("can_multi_select", canMultiSelect)
            args.putSerializable("caller", caller)
            args.putSerializable("display_type", display)
            return LibraryFileListFragment().apply { arguments = args }
        }
    }

    /**
     * The casts throw if the activity is not an ImagePickerActivity or no fragment carries the
     * "library_dashboard" tag.
     */
    private val isFolderPaneShown: Boolean
        get() = when(caller) {
            CallerType.Campaign->{
                (activity as ImagePickerActivity).isFolderPaneVisible
            }
            CallerType.LibraryDashboard->{
                val fm = (requireActivity().supportFragmentManager.findFragmentByTag(
                    "library_dashboard"
                )) as LibraryDashboardFragment
                fm.isNavigationVisible
            }
        }

    /**
     * Icon follows the state just read: the collapse icon while the pane is visible, the expand
     * icon otherwise; columns are recomputed through onFolderPaneVisibilityChanged.
     */
    private fun toggleFolderPane(v:View){
        val folderPaneVisible = isFolderPaneVisible
        onFolderPaneVisibilityChanged(folderPaneVisible)
        if (folderPaneVisible) {
            requireBinding.folderToggle.setImageResource(R.drawable.ic_collapsefolders)
        } else {
            requireBinding.folderToggle.setImageResource(R.drawable.ic_expandfolders)
        }
    }

    override fun setDisplayType(displayType: DisplayType) {
        super.setDisplayType(displayType)
        adapter?.setDisplayType(displayType)
        // Can run before the view exists or after it is destroyed, so view work is skipped while
        // binding is null.
        if (binding != null) {
            // updateGridColumns changes only a StaggeredGridLayoutManager, so one must be
            // installed first; List mode then gets 1 column.
            if (requireBinding.libImageList.layoutManager !is StaggeredGridLayoutManager) {
                requireBinding.libImageList.layoutManager = StaggeredGridLayoutManager(
                    2,
                    StaggeredGridLayoutManager.VERTICAL
                )
            }
            updateGridColumns(isFolderPaneShown)
            // Rebinds every item so existing rows pick up the new display type.
            adapter?.notifyItemRangeChanged(
                0,
                adapter?.itemCount ?: 0
            )
        }
    }

    /**
     * Without a retained fragment a fresh empty list is returned, and changes made to it are not
     * kept.
     */
    override val files: MutableList<LibraryFile>
        get() = retainDataFragment?.let{
            it.images
        }?: mutableListOf()

    override fun onFilesChanged(files: List<LibraryFile>) {
        // Dropped when no retained fragment is attached.
        retainDataFragment?.images = files
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens at attach time, before any view callback can read featureFlags.
        imagePickerComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LibraryFileListBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered before binding is cleared, so observer callbacks that scroll the list
        // cannot reach a null binding.
        adapter?.unregisterAdapterDataObserver(itemChangeObserver)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter?.setup(
            displayType,
            caller,
            sortOrder,
            activity,
            analytics,
            folderId,
            libraryManager
        )
        setFooterLayout(requireBinding.footer)
        setEmptyLayout(requireBinding.empty)

        // The toggle is offered only on tablets in landscape or on phones in portrait; in every
        // other case it is hidden.
        if (getConfiguration().isTablet() && getConfiguration().isLandscape() ||
            getConfiguration().isPhone() && !getConfiguration().isLandscape()
        ) {
            requireBinding.folderToggle.setOnClickListener { v: View -> toggleFolderPane(v) }
        } else {
            requireBinding.folderToggle.visibility = View.GONE
        }

        setupSwipeRefresh(requireBinding.swipeLibRefresh)
        // Called after inflation so the layout manager and column count are set before the adapter
        // is attached.
        setDisplayType(displayType)
        addScrollListener(requireBinding.libImageList)
        requireBinding.libImageList.setItemAnimator(null)
        requireBinding.libImageList.setAdapter(adapter)

        // In VIEW mode a tap opens the file; in SELECT mode it selects the file and hands over the
        // tapped selector view.
        adapter?.setOnFileClick { libFile: LibraryFile, libMode: LibraryMode, selector: ImageView ->
            when(libMode) {
                LibraryMode.VIEW->{
                    adapter?.openFile(libFile)
                }
                LibraryMode.SELECT->{
                    adapter?.selectFile(libFile)
                    adapter?.addSelector(selector)
                }
            }
        }

        // The clear-selection callback is only wired when this feature is allowed for the user.
        if (userAccessValidator.isAllowed(ImagePickerFeature.instance)) {
            adapter?.run {setOnSelectionCleared { onSelectionCleared() }}
        }

        adapter?.run { registerAdapterDataObserver(itemChangeObserver)}
        requireBinding.libImageList.n(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Runs only in grid mode, and the as? cast yields null for any other manager, so
                // nothing is called then.
                if (displayType == DisplayType.Grid) {
                    val layoutManager = (requireBinding.libImageList.layoutManager) as? StaggeredGridLayoutManager
                    layoutManager?.y2()
                }
            }
        })
    }

    private fun onSelectionCleared() {
        adapter?.clearSelection()
    }

    private fun scrollToTop() {
        requireBinding.libImageList.s1(0)
    }

    override fun onFolderPaneVisibilityChanged(isVisible: Boolean) {
        super.onFolderPaneVisibilityChanged(isVisible)
        // Any pane change, including one from the base class, recomputes the column count.
        updateGridColumns(isVisible)
    }

    private val isFolderPaneVisible: Boolean
        get() =
            when(caller){
                CallerType.Campaign ->{
                    (activity as ImagePickerActivity).isTabletPane
                }
                CallerType.LibraryDashboard ->{
                    (requireActivity().supportFragmentManager.findFragmentByTag(
                        "library_dashboard"
                    ) as LibraryDashboardFragment).toggleFolders()
                }
            }

    /**
     * Example: Grid in landscape with the pane visible reads
     * image_picker_grid_columns_landscape_folders_visible, portrait without the pane reads
     * image_picker_grid_columns_portrait, and any non-Grid type uses 1.
     */
    private fun updateGridColumns(isFolderPaneVisible: Boolean) {
        val columns: Int =
            if (displayType == DisplayType.Grid) {
                resources.getInteger(
                    if (getConfiguration().isLandscape()) {
                        if (isFolderPaneVisible) R.integer.image_picker_grid_columns_landscape_folders_visible else R.integer.image_picker_grid_columns_landscape
                    } else {
                        if (isFolderPaneVisible) R.integer.image_picker_grid_columns_portrait_folders_visible else R.integer.image_picker_grid_columns_portrait
                    }
                )
            } else {
                1
            }
        val isGrid: Boolean = getConfiguration().isLandscape()
        var manager = requireBinding.libImageList.layoutManager
        // Has no effect until setDisplayType has installed a staggered grid manager.
        if (manager is StaggeredGridLayoutManager) {
            manager.P2(columns)
        }
    }

    /**
     * Both overridden callbacks refresh the toolbar menu and call scrollToTop, so they rely on the
     * binding being present; onDestroyView unregisters the observer first.
     */
    private inner class ItemChangeObserver : RecyclerView.AdapterDataObserver() {
        override fun d(positionStart: Int, itemCount: Int) {
            updateToolbarMenu(true)
            scrollToTop()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            updateToolbarMenu(true)
            scrollToTop()
        }
    }
}

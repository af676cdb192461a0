/*
 * Shows library files in a RecyclerView whose adapter, the image picker, is configured and
 * attached once the view exists. The grid's span count depends on display mode, orientation and
 * whether the host's folder pane is open. The host is the picker activity or the dashboard
 * fragment, chosen by caller. Taps go to the picker by access mode. Inserts or moves in the
 * adapter refresh the toolbar and scroll to the top. The file list lives in the retained-data
 * fragment, so it can outlive this fragment's view.
 */
package app.library2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.account.sync.AccessMode
import app.binding.LibraryFileBinding
import app.prefs.AppPreferences
import app.social.LibraryFile2
import app.text.FileScopes
import com.melvevex.imagepicker.ImagePickerActivity
import com.melvevex.toolkit.R
import javax.inject.Inject

class LibraryFragment3 : LibraryFragment() {

    companion object {
        /**
         * Arguments go into a Bundle so they survive the fragment being recreated, and the base
         * class reads them back under these keys.
         */
        @JvmStatic
        fun newInstance(canMultiSelect: Boolean, caller: LibraryTab, display: ViewMode): LibraryFragment3 {
            val args = Bundle()
            args.putBoolean("can_multi_select", canMultiSelect)
            args.putSerializable("caller", caller)
            args.putSerializable("display_type", display)
            val fragment = LibraryFragment3()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set only between onCreateView and onDestroyView; binding throws outside that window.
     */
    private var _binding: LibraryFileBinding? = null

    @Inject
    lateinit var appPreferences: AppPreferences

    private val binding get() = _binding!!

    /**
     * As an expression, this when must be exhaustive, so these two branches cover every
     * LibraryTab; each casts the host and fails if it has a different type.
     */
    private fun isFolderPaneVisible() = when (caller) {
        LibraryTab.Campaign -> (activity as ImagePickerActivity).isFolderPaneVisible()
        LibraryTab.LibraryDashboard -> (requireActivity().supportFragmentManager.findFragmentByTag("library_dashboard") as LibraryDashboardFragment).isNavigationVisible()
    }

    /**
     * isFolderPaneExpanded flips the pane and returns the new state, which then drives both the
     * column count and the toggle icon.
     */
    private fun onFolderToggleClick(view: View) {
        val folderPaneVisible = isFolderPaneExpanded()
        onFolderPaneVisibilityChanged(folderPaneVisible)
        binding.showHideImage.setImageResource(
            if (folderPaneVisible) {
                R.drawable.ic_collapsefolders
            } else {
                R.drawable.ic_expandfolders
            }
        )
    }

    /**
     * In VIEW mode a tap opens the file; in SELECT mode it toggles both the file's selection and
     * its selector image.
     */
    private fun handleLibFile(libFile: LibraryFile2, libMode: AccessMode, selector: ImageView) {
        when (libMode) {
            AccessMode.VIEW -> getImagePicker()?.onFileClicked(libFile)
            AccessMode.SELECT -> {
                getImagePicker()?.toggleFileSelection(libFile)
                getImagePicker()?.toggleSelector(selector)
            }
        }
    }

    private fun onSelectionCleared() = getImagePicker()?.switchToSelectMode()

    private fun scrollToTop() = binding.imageList.scrollToPosition(0)

    /**
     * Calls the host's toggle method, so each call changes pane state; the result is used as the
     * new visibility.
     */
    private fun isFolderPaneExpanded() = when (caller) {
        LibraryTab.Campaign -> (activity as ImagePickerActivity).toggleFolderPane()
        LibraryTab.LibraryDashboard -> (requireActivity().supportFragmentManager.findFragmentByTag("library_dashboard") as LibraryDashboardFragment).toggleNavigation()
    }

    /**
     * In grid mode in landscape with folders open, for example, it reads
     * image_picker_grid_columns_landscape_folders_visible; in list mode it uses one span, so items
     * stack in a single column.
     */
    private fun updateGridColumns(folderPaneVisible: Boolean) {
        val res = if (getDisplayType() == ViewMode.Grid) {
            resources.getInteger(if (configuration.isLandscape()) {
                if (folderPaneVisible) R.integer.image_picker_grid_columns_landscape_folders_visible else R.integer.image_picker_grid_columns_landscape
            } else {
                if (folderPaneVisible) R.integer.image_picker_grid_columns_portrait_folders_visible else R.integer.image_picker_grid_columns_portrait
            })
        } else {
            1
        }

        configuration.isLandscape()

        (binding.imageList.layoutManager as? StaggeredGridLayoutManager)?.setSpanCount(res)
    }

    /**
     * Can run before onCreateView, so the adapter always gets the new mode, but layout work waits
     * for the binding.
     */
    override fun setDisplayType(displayType: ViewMode) {
        super.setDisplayType(displayType)
        getImagePicker()?.displayType = displayType

        // Wait until something has been done in onCreateView() so we know the binding is not null
        if (_binding != null) {
            if (binding.imageList.layoutManager !is StaggeredGridLayoutManager) {
                // The span count of 2 is only a starting value; updateGridColumns replaces it on
                // the next line.
                binding.imageList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            }

            updateGridColumns(isFolderPaneVisible())
            // Rebinds every item so existing rows take on the new display type.
            getImagePicker()?.notifyItemRangeChanged(0, getImagePicker()?.itemCount ?: 0)
        }
    }

    override fun onFolderPaneVisibilityChanged(folderPaneVisible: Boolean) {
        super.onFolderPaneVisibilityChanged(folderPaneVisible)
        updateGridColumns(folderPaneVisible)
    }

    /**
     * Unchecked cast of the retained fragment's folders; with no retained fragment or no list, an
     * empty list is returned.
     */
    @Suppress("UNCHECKED_CAST")
    override val files: List<LibraryFile2>
        get() = getRetainDataFragment()?.getFolders() as List<LibraryFile2>? ?: arrayListOf()

    override fun onFilesUpdated(files: List<LibraryFile2>) {
        getRetainDataFragment()?.setFolders(files)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        component.injectSettingsFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LibraryFileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter can outlive the view, and an observer left registered would call
        // scrollToTop, whose binding would throw once _binding is null.
        getImagePicker()?.unregisterAdapterDataObserver(adapterDataObserver)

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getImagePicker()?.configure(
            getDisplayType(),
            caller,
            getSortOrder(),
            activity,
            analytics,
            getFolderId(),
            libraryManager,
        )

        setProgressLayout(binding.progressLayout)
        empty = binding.emptyView

        // && binds tighter than ||, so the toggle is kept only when the flag for the current
        // orientation allows it.
        if (configuration.canToggleFoldersInLandscape() && configuration.isLandscape() || configuration.canToggleFoldersInPortrait() && !configuration.isLandscape()) {
            binding.showHideImage.setOnClickListener { onFolderToggleClick(it) }
        } else {
            binding.showHideImage.visibility = View.GONE
        }

        setupRefresh(binding.swipeRefresh)

        // Runs after the binding exists, so this call installs the layout manager and sets the
        // span count.
        setDisplayType(getDisplayType())
        attachScrollListener(binding.imageList)

        // With no animator, the full-range change notifications redraw items in place.
        binding.imageList.itemAnimator = null
        binding.imageList.adapter = getImagePicker()

        getImagePicker()?.itemTapListener = { lFile, mode, selector -> handleLibFile(lFile, mode, selector) }
        // Long-press is wired only for users holding the delete scope.
        if (userAccessValidator.hasScope(FileScopes.deleteScope)) {
            getImagePicker()?.longPressAction = { onSelectionCleared() }
        }

        getImagePicker()?.registerAdapterDataObserver(adapterDataObserver)
        binding.imageList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (getDisplayType() == ViewMode.Grid) {
                    (binding.imageList.layoutManager as? StaggeredGridLayoutManager)?.invalidateSpanAssignments()
                }
            }
        })
    }

    /**
     * Initialized at construction, so it exists before onViewCreated registers it; only inserts
     * and moves react, not changes or removals.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updateToolbarMenu(true)
            scrollToTop()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            updateToolbarMenu(true)
            scrollToTop()
        }
    }
}

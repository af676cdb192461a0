/*
 * Shows library files in a RecyclerView as list rows or grid tiles, picking the layout from the
 * adapter's display type, and passes taps and long presses to callbacks the owner sets.
 * `configure` must run before any row is bound, because binding reads the lateinit
 * `libraryManager`. Selection state lives in the repository's pending files: holders read it at
 * bind time to show or hide their selector, and `setMode` rebinds every row. `onFileClicked` and
 * `switchToSelectMode` first run a connectivity check on the host activity. When connected, they
 * return the file as a result, open the slider, or enter select mode.
 */
package com.melvevex.imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account.sync.AccessMode
import app.dialog.AlertDialogFragment
import app.font2.FontManager
import coil.Coil
import coil.request.ImageRequest
import app.library.upload.UploadRepository
import app.library.upload.SortOrder
import app.library2.LibraryDashboardFragment
import app.library2.LibraryTab
import app.library2.ViewMode
import app.social.LibraryFile2
import app.util2.formatFileSize
import analytics.CompositeAnalytics
import com.melvevex.toolkit.R
import com.melvevex.toolkit.dashboard.LegacyDashboardActivity
import com.melvevex.utils.DynamicHeightImageView
import connectivity.ConnectivityCheck
import java.text.DateFormat

class LibraryFileAdapter :
    ListAdapter<LibraryFile2, LibraryFileAdapter.BaseViewHolder>(
        DIFF_CALLBACK,
    ) {
    /**
     * Used for dialogs, connectivity checks and returning a result; while null no dialog is shown
     * and the Campaign branch neither sets a result nor finishes.
     */
    private var host: FragmentActivity? = null
    private var analytics: CompositeAnalytics? = null
    var sourceLabel: String? = null
    var itemTapListener: ((LibraryFile2, AccessMode, ImageView) -> Unit)? = null
    var longPressAction: (() -> Unit)? = null
    lateinit var fontUtils: FontManager
    private lateinit var libraryManager: UploadRepository
    /**
     * Decides what a file tap does in `onFileClicked`; while null, a tap does nothing.
     */
    private var caller: LibraryTab? = null
    private var sortOrder: SortOrder? = null
    var displayType = ViewMode.List
    /**
     * Passed to every holder on bind, so a change only shows after a rebind, which `setMode`
     * triggers.
     */
    private var mode = AccessMode.VIEW

    /**
     * Returns null without showing anything when there is no host; otherwise shows a dialog that
     * back cannot dismiss, with OK as its only button.
     */
    private fun buildDialog(
        titleId: Int,
        messageId: Int,
        tag: String,
    ): AlertDialogFragment? {
        val host = host
        return if (host != null) {
            val builder = AlertDialogFragment.Builder()
            builder.setTitleId(titleId)
            builder.setMessageId(messageId)
            builder.setNegativeTextId(android.R.string.ok)
            builder.setCancelable(false)
            builder.showInActivity(host, tag)
        } else {
            null
        }
    }

    fun configure(
        displayType: ViewMode,
        caller: LibraryTab,
        sortOrder: SortOrder,
        mainActivity: FragmentActivity?,
        analytics: CompositeAnalytics,
        sourceLabel: String?,
        libraryManager: UploadRepository,
    ) {
        this.displayType = displayType
        this.caller = caller
        this.sortOrder = sortOrder

        host = mainActivity
        this.analytics = analytics
        this.sourceLabel = sourceLabel
        this.libraryManager = libraryManager
    }

    /**
     * `onCreateViewHolder` indexes `ViewMode.entries` with this number, so each mode's value must
     * equal its position in that list.
     */
    override fun getItemViewType(position: Int): Int = displayType.value

    fun setMode(mode: AccessMode) {
        this.mode = mode
        // Rebinds all rows so each selector is shown or hidden for the new mode.
        notifyDataSetChanged()
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE; only VISIBLE becomes
     * GONE.
     */
    fun toggleSelector(selectorView: ImageView) {
        if (selectorView.visibility == View.VISIBLE) {
            selectorView.visibility = View.GONE
            return
        }
        selectorView.visibility = View.VISIBLE
    }

    /**
     * The lambdas read `itemTapListener` and `longPressAction` when invoked, not when bound, so
     * setting those later takes effect without a rebind.
     */
    fun bindItem(
        holder: BaseViewHolder,
        position: Int,
    ) {
        val libFile = getItem(position)
        holder.bind(
            libFile,
            mode,
            libraryManager,
            { file: LibraryFile2, libMode: AccessMode, imageView: ImageView ->
                itemTapListener?.invoke(file, libMode, imageView)
            },
        ) { longPressAction?.invoke() }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
    ) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // `viewType` is the value returned by `getItemViewType`.
        val displayType = ViewMode.entries[viewType]
        return when (displayType) {
            ViewMode.List -> {
                val view: View
                val holder: ListViewHolder
                view = inflater.inflate(R.layout.li_library_file_list, parent, false)
                holder = ListViewHolder(view)
                // Leaves the function directly; the Grid branch instead yields its holder as the
                // value of the `when`.
                return holder
            }
            ViewMode.Grid -> {
                val view = inflater.inflate(R.layout.li_library_file_grid, parent, false)
                GridViewHolder(view)
            }
        }
    }

    fun onFileClicked(libFile: LibraryFile2) {
        object : ConnectivityCheck(host) {
            override fun onConnected() {
                when (caller) {
                    // Hands the file URL back to the activity that started the host as the data of
                    // an OK result, then closes the host.
                    LibraryTab.Campaign -> {
                        val intent = Intent()
                        intent.setData(Uri.parse(libFile.url))
                        val userProperties = mapOf("Display Mode" to displayType.toString(), "Sort Order" to sortOrder.toString())
                        // Throws if `configure` has not supplied analytics.
                        analytics!!.setUserProperties("U:Image Selected (Library Gallery)", userProperties)
                        host?.setResult(Activity.RESULT_OK, intent)
                        host?.finish()
                    }
                    LibraryTab.LibraryDashboard -> {
                        analytics!!.trackEvent("U:View Image Tapped (Library)")
                        // Requires a host, a non-null source label and a sort order from
                        // `configure`; any of them being null throws here.
                        LibraryImageSliderActivity.start(
                            host!!,
                            libFile.fileId,
                            sourceLabel!!,
                            sortOrder!!,
                        )
                    }
                    null -> { }
                }
            }

            /**
             * The tag identifies the dialog in the host's fragment manager.
             */
            override fun onNoConnection() {
                buildDialog(
                    R.string.no_internet_connection_title,
                    R.string.no_internet_connection_message,
                    "no_connection_dialog",
                )
            }
        }.check()
    }

    /**
     * Does nothing when offline, when already selecting, or when opened from Campaign. Otherwise
     * it rebinds in select mode and tells the dashboard fragment, if the host is a
     * `LegacyDashboardActivity` holding a fragment tagged "library_dashboard".
     */
    fun switchToSelectMode() {
        object : ConnectivityCheck(host) {
            override fun onConnected() {
                if (mode != AccessMode.SELECT && caller != LibraryTab.Campaign) {
                    setMode(AccessMode.SELECT)
                    (host as? LegacyDashboardActivity)
                        ?.supportFragmentManager
                        ?.findFragmentByTag("library_dashboard")
                        ?.let { it as? LibraryDashboardFragment }
                        ?.setLibraryMode(AccessMode.SELECT)
                }
            }

            override fun onNoConnection() {}
        }.check()
    }

    /**
     * Membership uses `contains`, so it follows `LibraryFile2` equality. The selector view is not
     * touched here; `toggleSelector` does that.
     */
    fun toggleFileSelection(file: LibraryFile2) {
        if (libraryManager.getPendingFiles().contains(file)) {
            libraryManager.removeFile(file)
        } else {
            libraryManager.addFile(file)
        }
    }

    abstract class BaseViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both item layouts must contain a view with this id, or the lookup fails when the holder
         * is created.
         */
        private val selectorView: ImageView = itemView.findViewById(R.id.selector)
        protected lateinit var libFile: LibraryFile2
        /**
         * The click listeners below use the bind parameters directly rather than these fields.
         */
        private var tapCallback: ((LibraryFile2, AccessMode, ImageView) -> Unit)? = null
        private var longPressCallback: (() -> Unit)? = null

        abstract fun bindContent()

        fun bind(
            libFile: LibraryFile2,
            libraryMode: AccessMode,
            libraryManager: UploadRepository,
            itemTappedCallback: (LibraryFile2, AccessMode, ImageView) -> Unit,
            itemLongPressCallback: () -> Unit,
        ) {
            this.libFile = libFile
            tapCallback = itemTappedCallback
            longPressCallback = itemLongPressCallback
            bindContent()

            // The selector is only shown for picked files while selecting
            if (libraryMode != AccessMode.SELECT || !libraryManager.getPendingFiles().contains(libFile)) {
                selectorView.visibility = View.GONE
            } else {
                if (libraryManager.getPendingFiles().contains(libFile)) {
                    selectorView.visibility = View.VISIBLE
                }
            }

            // The selector is passed along so the tap handler can toggle it without a rebind.
            itemView.setOnClickListener { itemTappedCallback(libFile, libraryMode, selectorView) }
            itemView.setOnLongClickListener {
                itemLongPressCallback()
                // Returning true consumes the long press so no click follows it.
                true
            }
        }
    }

    class ListViewHolder internal constructor(
        itemView: View,
    ) : BaseViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(android.R.id.title)
        private val subtitleView: TextView = itemView.findViewById(android.R.id.text1)
        private val dateView: TextView = itemView.findViewById(android.R.id.text2)
        private val thumbnailView: ImageView = itemView.findViewById(R.id.libImage)

        override fun bindContent() {
            titleView.text = libFile.name
            // Shows creation date and time in the shared short format.
            subtitleView.text = dateFormat.format(libFile.createdDate)
            dateView.text = formatFileSize(libFile.size)
            thumbnailView.scaleType = ImageView.ScaleType.CENTER_CROP
            val imageLoader = Coil.imageLoader(thumbnailView.context)
            val builder = ImageRequest.Builder(thumbnailView.context).data(libFile.url).target(thumbnailView)
            builder.placeholder(R.drawable.galleryplaceholder)
            builder.error(R.drawable.galleryplaceholder)
            // Decodes the image at the list icon size from resources rather than at full size.
            builder.size(
                thumbnailView.resources.getDimension(R.dimen.image_picker_list_icon_width).toInt(),
                thumbnailView.resources.getDimension(R.dimen.image_picker_list_icon_height).toInt(),
            )
            // Loads asynchronously into the view, showing the placeholder until it loads and also
            // on failure.
            imageLoader.enqueue(
                builder.build(),
            )
        }
    }

    class GridViewHolder internal constructor(
        itemView: View,
    ) : BaseViewHolder(itemView) {
        private val imageView = itemView.findViewById<DynamicHeightImageView>(R.id.libImage)

        override fun bindContent() {
            val height = libFile.height
            val width = libFile.width

            val requestHeight =
                if (width > 0 && height > 0) {
                    // For example, 800 wide and 600 high gives a ratio of 0.75, a 400x300 request,
                    // and a view sized to three quarters of its width.
                    val ratio = height.toDouble() / width
                    imageView.heightRatio = ratio
                    (400 * ratio).toInt()
                } else {
                    // A missing or zero width or height falls back to a 400x400 request, and the
                    // view's height ratio is cleared.
                    imageView.heightRatio = 0.0
                    400
                }

            val imageLoader = Coil.imageLoader(imageView.context)
            val builder = ImageRequest.Builder(imageView.context).data(libFile.url).target(imageView)
            builder.placeholder(R.drawable.galleryplaceholder)
            builder.error(R.drawable.galleryplaceholder)
            // Width is fixed at 400, so the height follows the file's aspect ratio.
            builder.size(400, requestHeight)
            imageLoader.enqueue(builder.build())
        }
    }

    companion object {
        /**
         * One formatter shared by every list holder, using short date and short time in the
         * default locale.
         */
        val dateFormat: DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)

        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<LibraryFile2>() {
                // Full equality decides whether an existing row must be rebound.
                override fun areContentsTheSame(
                    oldItem: LibraryFile2,
                    newItem: LibraryFile2,
                ) = oldItem == newItem

                // Items count as the same entry when their file ids match, so a changed file with
                // the same id is rebound in place rather than removed and inserted.
                override fun areItemsTheSame(
                    oldItem: LibraryFile2,
                    newItem: LibraryFile2,
                ) = oldItem.fileId == newItem.fileId
            }
    }
}

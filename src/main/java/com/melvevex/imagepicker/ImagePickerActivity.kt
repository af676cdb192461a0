package com.melvevex.imagepicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.binding.LibraryPickerBinding
import app.di.BaseActivity
import app.dialog.AlertDialogFragment
import app.library.upload.SortOrder
import app.library2.LibraryFragment2
import app.library2.LibraryFragment3
import app.library2.LibraryTab
import app.library2.RetainDataFragment
import app.library2.ViewMode
import com.melvevex.toolkit.R

/**
 * Picks an image from the library for a campaign: the folder pane beside the file list; a tapped
 * file's URL comes back as the result data (LibraryFileAdapter, caller Campaign).
 */
class ImagePickerActivity : BaseActivity(), AlertDialogFragment.OnDialogFragmentActionListener {
    private lateinit var binding: LibraryPickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LibraryPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val fm = supportFragmentManager
        if (savedInstanceState == null) {
            fm.beginTransaction()
                .add(RetainDataFragment(), "RetainDataFragment")
                .add(R.id.navigation_fragment_container, LibraryFragment2())
                .add(R.id.files_fragment_container, LibraryFragment3.newInstance(intent.getBooleanExtra("can_multiselect", false), LibraryTab.Campaign, ViewMode.Grid), "LibraryGridFragment")
                .commitNow()
        }
        val files = fm.findFragmentByTag("LibraryGridFragment") as LibraryFragment3
        files.onToolbarReady("0", SortOrder.CreatedDate, binding.toolbar)
        (fm.findFragmentById(R.id.navigation_fragment_container) as LibraryFragment2).foldersObservable()
            .subscribe { files.onToolbarReady(it.folderId, SortOrder.CreatedDate, binding.toolbar) }
    }

    fun isFolderPaneVisible(): Boolean = binding.navigationFragmentContainer.visibility == View.VISIBLE

    /** Shows or hides the folder pane; true when it is now shown. */
    fun toggleFolderPane(): Boolean {
        binding.navigationFragmentContainer.visibility = if (isFolderPaneVisible()) View.GONE else View.VISIBLE
        return isFolderPaneVisible()
    }

    override fun getScreenName(): String? = null

    /** The file list's no-connection dialog (LibraryFileAdapter) has only its OK button: nothing to do. */
    override fun onDialogFragmentAction(dialogTag: String, action: AlertDialogFragment.DialogAction, text: String?, parcelable: Parcelable?) {}

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, ImagePickerActivity::class.java)
    }
}

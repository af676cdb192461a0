package resources

import com.melvevex.toolkit.R

/** View ids app.dialog.AlertDialogFragment gives the views it builds in code, and app.ui2.LoadingDialog looks its root up by. */
object ViewIds {
    const val EDIT_TEXT = R.id.edit_text
    val loadingDialogRoot = R.id.loadingDialogRoot
}

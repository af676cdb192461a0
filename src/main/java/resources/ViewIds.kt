package resources

import com.melvevex.toolkit.R

/** View ids the dialogs create views under or look them up by. */
object ViewIds {
    val EDIT_TEXT = R.id.edit_text
    val loadingDialogRoot = R.id.loadingDialogRoot
}

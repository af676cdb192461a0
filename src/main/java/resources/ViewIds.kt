package resources

import com.melvevex.toolkit.R

/** View ids app.dialog.AlertDialogFragment gives the views it builds in code. */
object ViewIds {
    const val EDIT_TEXT = R.id.edit_text
}

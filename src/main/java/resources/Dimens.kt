package resources

import com.melvevex.toolkit.R

/** Dimension ids app.dialog.AlertDialogFragment reads for its text field's margins. */
object Dimens {
    const val INPUT_MARGIN_START = R.dimen.margin_start
    const val INPUT_MARGIN_END = R.dimen.margin_end
}

package resources

import com.melvevex.toolkit.R

/** Dimensions app.dialog.AlertDialogFragment lays its input field out with. */
object Dimens {
    val INPUT_MARGIN_START = R.dimen.margin_start
    val INPUT_MARGIN_END = R.dimen.margin_end
}

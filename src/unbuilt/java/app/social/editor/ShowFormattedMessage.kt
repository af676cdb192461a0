/*
 * Formats a string resource with the campaign selection's label and numeric value, then shows the
 * result in a snackbar.
 */
package app.social.editor

import android.content.res.Resources
import app.social.ui.ResourceIdTable
import androidx.compose.material3.SnackbarHostState
import app.design.NumberFormattingKt
import l3.d6_2

class ShowFormattedMessage(
    private val resources: Resources,
    private val host: SnackbarHostState,
    private val campaign: d6_2,
) {
    /**
     * Calls getSytaRenState(campaign) separately for the label and for the value.
     */
    suspend operator fun invoke() {
        // Format arguments in order: the selection's label text, then its value formatted as a
        // number.
        val message = resources.getString(
            ResourceIdTable.formattedMessage,
            resources.getString(getSytaRenState(campaign).selection.labelRes),
            NumberFormattingKt.formatNumber(
                getSytaRenState(campaign).selection.value
            ),
        )
        // Suspends until the snackbar is dismissed; no action label is given, so its result is
        // ignored.
        host.showSnackbar(message)
    }
}

/*
 * Converts a gateway cancel reason into the app's CancellationReasonInfo, keeping its id and
 * description.
 */
package app.account.mapping

import com.melvevex.appgateway.myaccount.CancelReason

fun CancelReason.toCancellationReasonInfo(): CancellationReasonInfo {
    return CancellationReasonInfo(
        id = this.id,
        description = this.description,
    )
}

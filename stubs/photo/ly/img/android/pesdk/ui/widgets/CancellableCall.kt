/*
 * Stands in for the img.ly SDK's cancellable pending call (not in the first commit, not served): a
 * delayed call a widget may drop before it runs.
 */
package ly.img.android.pesdk.ui.widgets

fun interface CancellableCall {
    fun cancel()
}

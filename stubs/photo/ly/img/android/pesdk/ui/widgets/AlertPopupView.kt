/*
 * Stands in for the img.ly SDK's AlertPopupView (not in the first commit, not served): the
 * editor's notice over its screen, here as a plain dialog with one button; the listener hears
 * true when it is confirmed.
 */
package ly.img.android.pesdk.ui.widgets

import android.app.AlertDialog
import android.content.Context
import android.view.View

open class AlertPopupView(private val context: Context) {

    private var listener: ((Boolean) -> Unit)? = null

    fun setListener(listener: (Boolean) -> Unit): AlertPopupView {
        this.listener = listener
        return this
    }

    fun show(title: String, text: String, rootView: View) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(text)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.invoke(true) }
            .show()
    }
}

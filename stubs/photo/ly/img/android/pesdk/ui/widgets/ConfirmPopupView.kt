/*
 * Stands in for the img.ly SDK's ConfirmPopupView (not in the first commit, not served): the
 * editor's yes/no question over its screen, here as a plain dialog. The listener hears true for
 * yes and false for no.
 */
package ly.img.android.pesdk.ui.widgets

import android.app.AlertDialog
import android.content.Context
import android.view.View
import java.util.WeakHashMap

open class ConfirmPopupView(private val context: Context) {

    private var listener: ((Boolean) -> Unit)? = null

    fun setListener(listener: (Boolean) -> Unit): ConfirmPopupView {
        this.listener = listener
        return this
    }

    fun show(
        rootView: View,
        title: String? = null,
        body: String,
        confirm: String? = null,
        cancel: String? = null
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(body)
            .setPositiveButton(confirm ?: context.getString(android.R.string.ok)) { _, _ -> listener?.invoke(true) }
            .setNegativeButton(cancel ?: context.getString(android.R.string.cancel)) { _, _ -> listener?.invoke(false) }
            .setOnDismissListener { open.remove(rootView) }
            .create()
        open[rootView] = dialog
        dialog.show()
    }

    companion object {
        private val open = WeakHashMap<View, AlertDialog>()

        /** Closes the question shown over [rootView]; true if one was open. */
        @JvmStatic
        fun closeIfOpen(rootView: View): Boolean {
            val dialog = open.remove(rootView) ?: return false
            dialog.dismiss()
            return true
        }
    }
}

/*
 * Shows a loading dialog that first displays a progress view and can later switch to a message
 * view. The companion show() inflates the layout, sets cancelation and shows the dialog. Showing
 * triggers onCreate, which binds the views the instance uses, so showMessage is only usable after
 * show() has returned.
 */
package app.ui2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import databinding.LoadingDialogBinding
import app.resources.StyleResourceIds
import resources.ViewIds

class LoadingDialog(context: Context) : Dialog(context, StyleResourceIds.secondaryStyleRes) {

    /**
     * Set in onCreate, and reading it before the dialog has been created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LoadingDialogBinding

    fun showMessage(message: String) {
        binding.progress.visibility = View.GONE
        binding.content.visibility = View.VISIBLE

        // A blank message, empty or whitespace only, hides the text view instead of showing empty
        // text.
        if (message.isNotBlank()) {
            binding.message.text = message
        } else {
            binding.message.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadingDialogBinding.bind(findViewById(ViewIds.loadingDialogRoot))
    }

    companion object {

        fun show(activity: FragmentActivity, message: CharSequence, isCancelable: Boolean): LoadingDialog {
            val binding = LoadingDialogBinding.inflate(activity.layoutInflater)
            val contentView = binding.root
            binding.progress.visibility = View.VISIBLE
            binding.content.visibility = View.GONE

            if (message.isNotBlank()) {
                binding.message.text = message
            } else {
                binding.message.visibility = View.GONE
            }

            val dialog = LoadingDialog(activity)
            // One flag governs both cancel by the back button and cancel on an outside touch.
            dialog.setCancelable(isCancelable)
            dialog.setCanceledOnTouchOutside(isCancelable)
            // Content is added at wrap size, and show() then runs onCreate, which binds through
            // ViewIds.loadingDialogRoot.
            dialog.addContentView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            dialog.show()
            return dialog
        }
    }
}

/*
 * Shows a list of menu items in a bottom sheet dialog and reports the chosen item and the
 * dismissal to the host. newInstance stores the items as a serializable list in the arguments.
 * onSaveInstanceState writes them out again under the same key. onCreateView reloads them, from
 * saved state first and from arguments otherwise, then builds one text row per visible item inside
 * a scroll view. The sheet is forced fully expanded once shown. A click reports the item and then
 * dismisses, and onDetach follows with onSheetDismissed.
 */
package app.lifecycle

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import app.resources.DimenResourceIds
import com.melvevex.toolkit.R
import app.resources.StyleResourceIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.core.content.ContextCompat

class BottomSheetMenuFragment : BottomSheetDialogFragment() {

    interface OnBottomSheetItemClickListener {
        fun onItemSelected(menuItem: BottomSheetMenuItem, tag: String?)
        fun onSheetDismissed()
    }

    /**
     * Filled only by restoreSheetItems from onCreateView; it stays empty before that, and an empty
     * list yields an empty sheet.
     */
    private val sheetItems = mutableListOf<BottomSheetMenuItem>()
    private var listener: OnBottomSheetItemClickListener? = null

    /**
     * If the key is missing or its value is not an ArrayList, the current items are left
     * untouched.
     */
    private fun restoreSheetItems(bundle: Bundle) {
        (bundle.getSerializable("sheetItems") as? ArrayList<BottomSheetMenuItem>)?.let { items ->
            sheetItems.clear()
            sheetItems.addAll(items)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList so the stored value is Serializable and matches the cast in
        // restoreSheetItems.
        outState.putSerializable("sheetItems", ArrayList(sheetItems))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked before the parent fragment; if neither implements the listener,
        // attaching throws.
        listener = when {
            context is OnBottomSheetItemClickListener -> context
            parentFragment is OnBottomSheetItemClickListener -> parentFragment as? OnBottomSheetItemClickListener
            else -> throw Exception("activity or parent fragment must implement BottomSheetMenuFragment.OnBottomSheetItemClickListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleResourceIds.primaryStyleRes)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expansion waits until the dialog is shown, when onSheetShown looks up the sheet
        // container inside it.
        dialog.setOnShowListener { d -> onSheetShown(dialog, d) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Saved state takes priority, so a recreated fragment uses the list it saved rather than
        // the original arguments.
        if (savedInstanceState != null) {
            restoreSheetItems(savedInstanceState)
        } else if (arguments != null) {
            restoreSheetItems(requireArguments())
        }

        val themedContext = ContextThemeWrapper(context, StyleResourceIds.primaryStyleRes)
        val scrollView = ScrollView(themedContext)
        // The icon dimension is reused as the top and bottom padding of the list.
        val pad = resources.getDimensionPixelSize(DimenResourceIds.iconRes)
        val itemsContainer = LinearLayout(themedContext).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, pad, 0, pad)
        }

        if (sheetItems.isNotEmpty()) {
            for (menuItem in sheetItems) {
                // Items marked not visible get no row; disabled items still get a row but it is
                // greyed via isEnabled.
                if (menuItem.visible) {
                    val item = inflater.inflate(R.layout.bottom_sheet_menu_item, itemsContainer, false) as TextView
                    item.setOnClickListener { onItemClicked(menuItem, it) }
                    item.id = menuItem.id
                    item.text = getString(menuItem.name)
                    item.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ContextCompat.getDrawable(requireContext(), menuItem.iconId), null, null, null
                    )
                    item.isEnabled = menuItem.enabled
                    itemsContainer.addView(item)
                }
            }
        }
        scrollView.addView(itemsContainer)
        return scrollView
    }

    private fun onSheetShown(dialog: BottomSheetDialog, dialogInterface: DialogInterface) {
        // The !! throws if the dialog has no view with the material design_bottom_sheet id.
        val bsd = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bsd)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun onItemClicked(item: BottomSheetMenuItem, v: View) {
        // The tag passed here is this fragment's tag, not the menu item's own tag field.
        listener?.onItemSelected(item, tag)
        // Allowing state loss avoids an exception when the click arrives after the host's state
        // was saved.
        dismissAllowingStateLoss()
    }

    /**
     * Runs on every detach, including right after an item click, so listeners get onSheetDismissed
     * after onItemSelected. Clearing it drops the reference to the host.
     */
    override fun onDetach() {
        listener?.onSheetDismissed()
        listener = null
        super.onDetach()
    }

    companion object {
        fun newInstance(sheetItems: List<BottomSheetMenuItem>): BottomSheetMenuFragment {
            // Uses the same key as onSaveInstanceState, so restoreSheetItems reads either source
            // the same way.
            val args = Bundle(1)
            args.putSerializable("sheetItems", ArrayList(sheetItems))
            val bsdf = BottomSheetMenuFragment()
            bsdf.arguments = args
            return bsdf
        }
    }
}

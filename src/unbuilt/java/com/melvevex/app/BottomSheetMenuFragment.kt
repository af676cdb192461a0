/*
 * Shows a list of menu entries in a bottom sheet dialog and reports taps to the host. The item
 * list arrives through the arguments set by newInstance. onCreateView copies it into sheetItems,
 * or takes it from saved state after recreation, and onSaveInstanceState writes it back out.
 * onAttach must find a listener, or it throws. A tap passes the item and this fragment's tag to
 * the listener and then dismisses the sheet. onDetach reports the dismissal unless the activity is
 * only being recreated for a configuration change.
 */
package com.melvevex.app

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
import bundles.BundleHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import design.DesignIds
import drawables.DrawableHelper
import model.SheetItem
import res.Dimens
import res.LibraryDashboardBinding
import res.Styles
import java.util.ArrayList

class BottomSheetMenuFragment : BottomSheetDialogFragment() {
    private var listener: OnBottomSheetItemClickListener? = null
    private val sheetItems: MutableList<SheetItem> = ArrayList()

    interface OnBottomSheetItemClickListener {
        fun onSheetItemClicked(item: SheetItem, tag: String?)
        fun onSheetDismissed()
    }

    /**
     * Replaces sheetItems with the list stored under "sheetItems"; if that value is missing or not
     * an ArrayList, the current list stays as it is. Clearing first keeps rows from doubling when
     * the view is built again.
     */
    private fun restoreSheetItems(savedInstanceState: Bundle) {
        val updatedSheetItems = BundleHelper.getSerializableCompat(savedInstanceState, "sheetItems", ArrayList::class.java) as? ArrayList<SheetItem>
        updatedSheetItems?.let {
            sheetItems.clear()
            sheetItems.addAll(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The activity is checked before the parent fragment, so if both implement the interface
        // the activity receives the callbacks.
        listener = when {
            context is OnBottomSheetItemClickListener -> context
            parentFragment is OnBottomSheetItemClickListener -> parentFragment as OnBottomSheetItemClickListener
            else -> throw Exception("activity or parent fragment must implement BottomSheetMenuFragment.OnBottomSheetItemClickListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, Styles.bottomSheetTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expanding when the dialog is shown makes the whole list visible at once, not only the
        // collapsed part.
        dialog.setOnShowListener { expandSheet(dialog, it) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // Saved state wins over arguments, so a recreated sheet shows the list as it was last
        // saved.
        if (savedInstanceState != null) {
            restoreSheetItems(savedInstanceState)
        } else arguments?.let { restoreSheetItems(requireArguments()) }

        val themedContext = ContextThemeWrapper(context, Styles.bottomSheetTheme)

        val parentScrollLayout = ScrollView(themedContext)
        val innerLinearLayout = LinearLayout(themedContext)
        innerLinearLayout.orientation = LinearLayout.VERTICAL
        innerLinearLayout.setPadding(0, resources.getDimensionPixelSize(Dimens.sheetPadding), 0, resources.getDimensionPixelSize(Dimens.sheetPadding))
        if (!sheetItems.isNullOrEmpty()) {
            for (item in sheetItems) {
                // Items whose isVisible is false get no row, so there may be fewer rows than
                // sheetItems holds.
                if (item.isVisible) {
                    val tv = inflater.inflate(LibraryDashboardBinding.sheetItem, innerLinearLayout, false) as TextView
                    // Each click handler captures its own item, so a tap reports the entry that
                    // belongs to that row.
                    tv.setOnClickListener { onItemClicked(this, item, it) }
                    tv.setId(item.id)
                    tv.setText(getString(item.titleRes))
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            DrawableHelper.getDrawable(this.requireContext(), item.iconRes), null, null, null)
                    if (item.backgroundRes != 0) {
                    }
                    innerLinearLayout.addView(tv)
                }
            }
        }
        parentScrollLayout.addView(innerLinearLayout)
        return parentScrollLayout
    }

    override fun onDetach() {
        // When the activity is being recreated for a configuration change, the sheet comes back
        // with it, so no dismissal is reported. A null activity does not count as changing, so in
        // that case the dismissal is reported.
        if (activity?.isChangingConfigurations != true) {
            listener?.onSheetDismissed()
        }
        listener = null
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The items are copied into an ArrayList because putSerializable needs a Serializable
        // value; restoreSheetItems reads this same key.
        outState.putSerializable("sheetItems", ArrayList(sheetItems))
    }

    companion object {
        private fun expandSheet(dialog: BottomSheetDialog, dialogInterface: DialogInterface) {
            // The !! throws if the dialog layout has no view with this id.
            val bottomSheet = dialog.findViewById<FrameLayout>(DesignIds.bottomSheet)!!
            BottomSheetBehavior.from(bottomSheet).apply {
                this.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        /**
         * The listener is told before the sheet is dismissed. Dismissing while allowing state loss
         * does not throw if the host's state has already been saved.
         */
        private fun onItemClicked(frgmnt: BottomSheetMenuFragment, item: SheetItem, view: View) {
            frgmnt.listener?.onSheetItemClicked(item, frgmnt.tag)
            frgmnt.dismissAllowingStateLoss()
        }

        fun newInstance(sheetItems: List<SheetItem?>): BottomSheetMenuFragment {
            val args = Bundle(1)
            args.putSerializable("sheetItems", ArrayList(sheetItems))
            val fragment = BottomSheetMenuFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

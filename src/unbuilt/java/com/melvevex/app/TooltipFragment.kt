/*
 * Shows one tooltip, with a title, a message and an optional action button, in a bottom sheet
 * dialog that opens expanded. newInstance stores the TooltipData in the arguments. onCreateView
 * reads it back from there, or from saved state after recreation, and onSaveInstanceState saves it
 * again. onAttach binds the host activity or parent fragment as the listener and throws if neither
 * implements it. Tapping the action passes this fragment's tag to the listener and then dismisses
 * the sheet.
 */
package com.melvevex.app

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.TooltipBinding
import design.DesignIds
import model.TooltipData
import res.Styles

class TooltipFragment : BottomSheetDialogFragment() {
    private var tooltipData: TooltipData? = null

    interface OnTooltipActionClickListener {
        fun onTooltipAction(tag: String?)
    }

    /**
     * If the key is missing or holds another Parcelable type, tooltipData becomes null and
     * onCreateView returns the inflated layout without filling it.
     */
    private fun restoreTooltipData(savedInstanceState: Bundle) {
        val data = savedInstanceState.getParcelable<Parcelable>("tooltipData")
        tooltipData = data as? TooltipData
    }

    private var listener: OnTooltipActionClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The activity is checked before the parent fragment, so the activity wins if both
        // implement the interface.
        listener = when {
            context is OnTooltipActionClickListener -> context
            parentFragment is OnTooltipActionClickListener -> parentFragment as OnTooltipActionClickListener
            else -> throw Exception("activity or parent fragment must implement TooltipFragment.OnTooltipActionClickListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, Styles.bottomSheetTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).also {
            it.setOnShowListener { dialog: DialogInterface -> expandSheet(it, dialog) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Saved state takes priority over arguments.
        if (savedInstanceState != null) {
            restoreTooltipData(savedInstanceState)
        } else arguments?.let { restoreTooltipData(requireArguments()) }

        val view = TooltipBinding.inflate(layoutInflater, container, false)
        tooltipData?.let { data ->
            view.title.text = getString(data.titleRes)
            // When messageArgs is set, the message string is used as a format pattern and the
            // arguments are filled in order. For example, the pattern "%s left" with args ["3"]
            // gives "3 left". Without args, the string is shown unchanged.
            view.message.text = data.messageArgs?.let {
                getString(data.messageRes).format(*it.map { it }.toTypedArray())
            } ?: getString(data.messageRes)

            view.action.run {
                // The click listener is attached even when the button is GONE, but a GONE view
                // receives no taps.
                visibility = if (!data.showAction) View.GONE else View.VISIBLE
                setOnClickListener { onTooltipActionClicked(this@TooltipFragment, it) }
            }
        }

        return view.root
    }

    override fun onDetach() {
        // Only the listener reference is dropped; unlike onAttach's host lookup, nothing is
        // reported to the host here.
        listener = null
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // tooltipData may be null here, in which case null is stored and a later restore leaves
        // the view unfilled.
        outState.putParcelable("tooltipData", tooltipData)
    }

    companion object {
        private fun expandSheet(dialog: BottomSheetDialog, dialogInterface: DialogInterface) {
            // The !! throws if the dialog layout has no view with this id.
            val bottomSheet = dialog.findViewById<FrameLayout>(DesignIds.bottomSheet)!!
            BottomSheetBehavior.from(bottomSheet).apply {
                this.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        private fun onTooltipActionClicked(frgmnt: TooltipFragment, view: View) {
            // The listener is notified before dismissal. Dismissing while allowing state loss does
            // not throw if the host has already saved its state.
            frgmnt.listener?.onTooltipAction(frgmnt.tag)
            frgmnt.dismissAllowingStateLoss()
        }

        fun newInstance(tooltipData: TooltipData): TooltipFragment {
            val args = Bundle(1)
            args.putParcelable("tooltipData", tooltipData)
            val fragment = TooltipFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

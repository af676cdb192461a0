/*
 * Shows a TooltipInfo in a bottom sheet that opens fully expanded. newInstance puts the info into
 * the arguments under "tooltipData". onCreateView reads it back, from saved state if there is any
 * and otherwise from the arguments, and then fills the title, the text and the optional action
 * button. onSaveInstanceState writes it again under the same key. The host activity or parent
 * fragment must implement OnTooltipActionClickListener, which gets the fragment's tag when the
 * action is clicked.
 */
package app.lifecycle

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.databinding.TooltipBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.resources.StyleResourceIds

class TooltipFragment : BottomSheetDialogFragment() {
    /**
     * Set in onAttach and cleared in onDetach, so the click handler uses a safe call in case it
     * runs while detached.
     */
    private var listener: OnTooltipActionClickListener? = null
    private var tooltipInfo: TooltipInfo? = null

    interface OnTooltipActionClickListener {
        fun onTooltipActionClick(tooltipAction: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The activity is checked first, so when both the activity and the parent fragment
        // implement the listener, the activity gets the clicks. If neither does, attaching throws.
        listener = when {
            context is OnTooltipActionClickListener -> context
            parentFragment is OnTooltipActionClickListener -> parentFragment as OnTooltipActionClickListener
            else -> throw Exception("activity or parent fragment must implement TooltipFragment.OnTooltipActionClickListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleResourceIds.primaryStyleRes)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Expand Bottom Sheet
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expansion waits for the show event, because the bottom-sheet view is looked up inside
        // the shown dialog.
        dialog.setOnShowListener { expandBottomSheet(dialog, it) }
        return dialog
    }

    private fun expandBottomSheet(dialog: BottomSheetDialog, it: DialogInterface) {
        val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // Throws NullPointerException if the dialog layout has no design_bottom_sheet view.
        BottomSheetBehavior.from(bottomSheet!!).state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Saved state is read first and the arguments only when there is none. If both are absent,
        // tooltipInfo stays null and the inflated layout is returned unfilled.
        if (savedInstanceState != null) {
            restoreTooltipInfo(
                bundle = savedInstanceState
            )
        } else if (arguments != null) {
            restoreTooltipInfo(
                bundle = requireArguments()
            )
        }

        val binding = TooltipBinding.inflate(
            /* inflater = */ layoutInflater,
            /* parent = */ container,
            /* attachToParent = */ false
        )

        tooltipInfo?.let {
            binding.titleText.text = getString(it.tooltipTitle)

            // The argument strings fill the format specifiers. For example, "%1$s left" with ["3"]
            // gives "3 left". Without arguments, the raw string is shown.
            it.tooltipInformationArguments?.let { arguments ->
                binding.informationText.text = String.format(
                    getString(it.tooltipInformation),
                    *arguments.toTypedArray()
                )
            } ?: run {
                binding.informationText.text = getString(it.tooltipInformation)
            }

            binding.actionButton.run {
                visibility = when (it.isActionVisible) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }

                // The fragment tag tells the listener which tooltip was acted on.
                // dismissAllowingStateLoss closes the sheet even if state has already been saved.
                setOnClickListener { view ->
                    listener?.onTooltipActionClick(this@TooltipFragment.tag)
                    dismissAllowingStateLoss()
                }
            }

        }

        return binding.root
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This uses the same key that newInstance and restoreTooltipInfo use.
        outState.putParcelable("tooltipData", tooltipInfo)
    }

    private fun restoreTooltipInfo(bundle: Bundle) {
        // as? leaves tooltipInfo null when the stored parcelable is missing or is another type.
        tooltipInfo = bundle.getParcelable<Parcelable>("tooltipData") as? TooltipInfo
    }

    companion object {
        fun newInstance(tooltipData: TooltipInfo): TooltipFragment {
            val args = Bundle(1)
            args.putParcelable("tooltipData", tooltipData)

            val instance = TooltipFragment()
            instance.arguments = args
            return instance
        }
    }
}

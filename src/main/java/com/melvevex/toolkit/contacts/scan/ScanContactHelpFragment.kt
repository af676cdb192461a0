/*
 * Shows a help panel whose image, headline and instructions are resource ids passed to
 * newInstance. The ids travel in the fragment arguments and are saved to the instance-state bundle
 * under the same keys, so after recreation they are read back from either source by the same code.
 * The close button removes this fragment with a slide-down exit animation and then calls the
 * onDismiss callback.
 */
package com.melvevex.toolkit.contacts.scan

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.commit
import app.di.BaseFragment
import app.binding.ScanContactBinding
import com.melvevex.toolkit.R
import app.font2.FontManager.FontStyle
import provider.ComponentProvider

class ScanContactHelpFragment : BaseFragment(R.layout.frag_scan_contact_help), ComponentProvider {

    private var binding: ScanContactBinding? = null
    private var onDismiss: () -> Unit = {}
    private var headerId = 0
    private var imageId = 0
    private var instructionsId = 0
    /**
     * Throws if used before onViewCreated binds the view or after onDestroyView clears it.
     */
    private val requireBinding get() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getComponent().injectContactScanner(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here means the fragment holds no views once its view hierarchy is
        // gone.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(HEADER_ID, headerId)
        outState.putInt(IMAGE_ID, imageId)
        outState.putInt(INSTRUCTIONS_ID, instructionsId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ScanContactBinding.bind(view)

        // A saved bundle takes priority over the original arguments; both use the same keys, and a
        // missing key reads as 0.
        val args = savedInstanceState ?: requireArguments()
        readArguments(args)

        with(requireBinding) {
            instructionImage.setImageResource(imageId)
            headlineText.setText(headerId)
            instructionsText.setText(instructionsId)

            // Bold is set before fontUtils styles the text and again afterwards, so the
            // instructions stay bold.
            instructionsText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            fontUtils.applyTypeface(headlineText, FontStyle.REGULAR)
            fontUtils.applyTypeface(instructionsText, FontStyle.REGULAR)
            // The two-argument setTypeface applies the bold style on top of whatever typeface
            // fontUtils set just before.
            instructionsText.setTypeface(instructionsText.typeface, Typeface.BOLD)

            helpScanButton.setOnClickListener(::onCloseClicked)
        }
    }

    private fun readArguments(args: Bundle) {
        headerId = args.getInt(HEADER_ID)
        imageId = args.getInt(IMAGE_ID)
        instructionsId = args.getInt(INSTRUCTIONS_ID)
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        parentFragmentManager.commit {
            // An enter animation of 0 means none; only the exit slide plays when the fragment is
            // removed.
            setCustomAnimations(0, R.anim.slide_down_short)
            remove(this@ScanContactHelpFragment)
        }
        // commit only schedules the transaction, so onDismiss runs before the removal takes
        // effect.
        onDismiss()
    }

    companion object {
        private const val HEADER_ID = "HEADER_ID"
        private const val IMAGE_ID = "IMAGE_ID"
        private const val INSTRUCTIONS_ID = "INSTRUCTIONS_ID"

        /**
         * The image id comes first here, although the bundle stores the header id first.
         */
        @JvmStatic
        fun newInstance(@DrawableRes imageId: Int,
                        @StringRes headerId: Int,
                        @StringRes instructionsId: Int): ScanContactHelpFragment {
            val fragment = ScanContactHelpFragment()
            val args = Bundle()
            args.putInt(HEADER_ID, headerId)
            args.putInt(IMAGE_ID, imageId)
            args.putInt(INSTRUCTIONS_ID, instructionsId)

            fragment.arguments = args
            return fragment
        }
    }
}

package com.melvevex.toolkit.contacts.scan

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import com.melvevex.toolkit.LegacyAbstractToolkitFragment
import com.melvevex.toolkit.R

import databinding.FragScanContactHelpBinding

import di.ScanComponentProvider

import font.FontUtils.FontStyle.REGULAR

class ScanHelpFragment : LegacyAbstractToolkitFragment(R.layout.frag_scan_contact_help), ScanComponentProvider {
    /**
     * Defaults to a no-op. It runs after onCloseClicked on every close click.
     */
    private var onBackAction: () -> Unit = {}
    private var binding: FragScanContactHelpBinding? = null

    /**
     * Valid only between onViewCreated and onDestroyView. Calling it outside that window throws
     * NullPointerException.
     */
    private fun getBinding() = binding!!

    /**
     * These ids stay 0 until readArguments runs in onViewCreated.
     */
    private var headerId: Int = 0
    private var imageId: Int = 0
    private var instructionsId: Int = 0

    private fun readArguments(bundle: Bundle) {
        headerId = bundle.getInt(HEADER_ID)
        imageId = bundle.getInt(IMAGE_ID)
        instructionsId = bundle.getInt(INSTRUCTIONS_ID)
    }

    override fun onAttach(context: Context) {
        // The base injection runs first, then tracker injects this fragment's scan dependencies.
        super<LegacyAbstractToolkitFragment>.onAttach(context)
        tracker.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // -- clear the reference and prevent mem leaks
        binding = null
    }

    /**
     * A recreated fragment restores these ids, since onViewCreated prefers saved state over
     * arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(HEADER_ID, headerId)
        outState.putInt(IMAGE_ID, imageId)
        outState.putInt(INSTRUCTIONS_ID, instructionsId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragScanContactHelpBinding.bind(view)

        // Saved state wins over arguments. With neither, requireArguments throws
        // IllegalStateException, and any missing key reads as 0.
        readArguments(savedInstanceState ?: requireArguments())

        getBinding().also {
            it.imageView.setImageResource(imageId)
            it.headerText.setText(headerId)
            it.instructionsText.setText(instructionsId)

            // -- Set this one to bold
            it.instructionsText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            fontUtils.applyFont(it.headerText, REGULAR)
            fontUtils.applyFont(it.instructionsText, REGULAR)
            it.instructionsText.setTypeface(it.instructionsText.typeface, Typeface.BOLD)
            // The close click removes this fragment first and only then runs onBackAction.
            it.closeButton.setOnClickListener { view -> onCloseClicked(view); onBackAction() }
        }
    }

    private fun onCloseClicked(view: View?) {
        parentFragmentManager.r().also {
            // No enter animation (0); slide_down_short plays as the fragment exits.
            it.setCustomAnimations(0, R.anim.slide_down_short)
            it.p(this)
            it.i()
        }
    }

    companion object {
        private const val HEADER_ID = "HEADER_ID"
        private const val IMAGE_ID = "IMAGE_ID"
        private const val INSTRUCTIONS_ID = "INSTRUCTIONS_ID"

        /**
         * Creates an instance of [ScanHelpFragment] that uses the drawables
         * and strings passed in as arguments
         *
         * @param imageId - The drawable ID used as the image
         * @param headerId - The string ID used as the header text
         * @param instructionsId - The string ID for the instructions
         *
         * @return An instance of [ScanHelpFragment] that uses the drawables
         *          and strings passed in as arguments to the function
         */

        @JvmStatic
        fun newInstance(imageId: Int, headerId: Int, instructionsId: Int): ScanHelpFragment {
            return ScanHelpFragment().apply {
                arguments = Bundle().apply {
                    // These keys match the ones written in onSaveInstanceState, so readArguments
                    // handles both sources the same way.
                    putInt(HEADER_ID, headerId)
                    putInt(IMAGE_ID, imageId)
                    putInt(INSTRUCTIONS_ID, instructionsId)
                }
            }
        }
    }
}

package com.melvevex.toolkit.campaign.combination

import databinding.FragmentCombinationBinding

/**
 * Applies the checked state fixed at construction to the toggle on every run.
 */
class CombinationCheckedRunnable(
    private val binding: FragmentCombinationBinding,
    private val isChecked: Boolean,
) : Runnable {

    override fun run() {
        binding.toggle.isChecked = isChecked
    }
}

/*
 * Applies the isChecked value fixed at construction to binding.toggle each time run is called.
 */
package com.melvevex.toolkit.campaign.combination

import app.binding.CampaignTypeItemBinding

class CombinationCheckedRunnable(
    private val binding: CampaignTypeItemBinding,
    private val isChecked: Boolean,
) : Runnable {

    override fun run() {
        binding.toggle.isChecked = isChecked
    }
}

/*
 * Whenever run is called, sets the binding's toggle to the checked value captured at construction.
 */
package app.social.campaign

import app.binding.CampaignTypeItemBinding

class CheckStateRunnable(
    private val binding: CampaignTypeItemBinding,
    private val checked: Boolean
) : Runnable {
    override fun run() {
        binding.toggle.isChecked = checked
    }
}

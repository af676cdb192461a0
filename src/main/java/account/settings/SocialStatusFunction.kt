/*
 * Builds a callback that forwards each network toggle and checked state to the view model.
 */
package account.settings

import com.melvevex.toolkit.model.SocialNetwork

internal fun SocialStatusFunction(viewModel: SocialSettingsViewModel): (SocialNetwork, Boolean) -> Unit =
    { network, isChecked -> viewModel.onSocialNetworkToggle(network, isChecked) }

/*
 * Reports the ChangePlatform picker action with false first, then passes the network to
 * selectSocialPlatform.
 */
package app.social.editor

import com.melvevex.toolkit.model.SocialNetwork

internal suspend fun NetworkRemovalAction(onPickerAction: (PickerAction, Boolean) -> Unit, viewModel: SocialPostViewModel, network: SocialNetwork) {
    onPickerAction(PickerAction.ChangePlatform, false)
    viewModel.selectSocialPlatform(network)
}

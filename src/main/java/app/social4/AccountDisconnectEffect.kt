/*
 * Disables the change-platform picker action through the callback, then asks the view model to
 * connect the given network, in that order.
 */
package app.social4

import com.melvevex.toolkit.model.SocialNetwork
import app.social.editor.PickerAction

class AccountDisconnectEffect(
    private val callback: (PickerAction, Boolean) -> Unit,
    private val viewModel: SocialAccountsViewModel2,
    private val network: SocialNetwork,
) {
    suspend fun invoke() {
        callback(PickerAction.ChangePlatform, false)
        viewModel.connectNetwork(network)
    }
}

/*
 * Passes the tapped account straight to the view model's reconnectAccount, with no other work.
 */
package app.social4

import com.melvevex.social.model.ManagedSocialAccount

class ReconnectAccountTappedHandler(
    private val viewModel: SocialAccountsViewModel2,
) {
    fun invokeReconnectAccountTapped(account: ManagedSocialAccount) {
        viewModel.reconnectAccount(account)
    }
}

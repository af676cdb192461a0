/*
 * Passes the tapped account straight to the view model's showManageAccount, with no other work.
 */
package app.social4

import com.melvevex.social.model.ManagedSocialAccount

class ManageAccountTappedHandler(
    private val viewModel: SocialAccountsViewModel2,
) {
    fun invokeManageAccountTapped(account: ManagedSocialAccount) {
        viewModel.showManageAccount(account)
    }
}

/*
 * Forwards an add-account tap to the view model's network-selection request.
 */
package app.social4

class AddAccountTappedHandler(
    private val viewModel: SocialAccountsViewModel2,
) {
    fun invokeAddAccountTapped() {
        viewModel.showNetworkSelection()
    }
}

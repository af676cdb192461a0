package app.social4

class AddAccountTappedHandlerAlt(
    private val viewModel: SocialAccountsViewModel2,
) {
    /**
     * Makes the same call as AddAccountTappedHandler; both reach showNetworkSelection.
     */
    fun invokeAddAccountTappedAlt() {
        viewModel.showNetworkSelection()
    }
}

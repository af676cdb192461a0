/*
 * Turns navigateBackToAccounts on the given view model into a plain () -> Unit click handler.
 */
package app.social4

internal class NavigateBackRef(private val receiver: SocialAccountsViewModel) : () -> Unit {
    override fun invoke() {
        receiver.navigateBackToAccounts()
    }
}

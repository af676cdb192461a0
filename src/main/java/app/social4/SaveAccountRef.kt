/*
 * Turns the view model's syncProfiles into a () -> Unit handler, used by the Save button.
 */
package app.social4

internal class SaveAccountRef(private val receiver: SocialAccountsViewModel) : () -> Unit {
    override fun invoke() {
        receiver.syncProfiles()
    }
}

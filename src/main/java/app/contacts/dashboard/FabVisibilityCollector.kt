/*
 * When invoked, sends a SetMenuVisibility action carrying the flag fixed at construction to the
 * view model presenter's actions.
 */
package app.contacts.dashboard

class FabVisibilityCollector(
    private val viewModel: ContactListsViewModel,
    private val visible: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.presenter.actions.accept(
            ContactListsViewModel2.ContactListAction.SetMenuVisibility(visible)
        )
    }
}

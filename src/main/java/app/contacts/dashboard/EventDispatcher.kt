/*
 * Pushes a Refresh action into the presenter's actions stream on each dispatch.
 */
package app.contacts.dashboard

internal class EventDispatcher(private val presenter: ContactListsViewModel2) {
    fun dispatch() {
        presenter.actions.accept(ContactListsViewModel2.ContactListAction.Refresh)
    }
}

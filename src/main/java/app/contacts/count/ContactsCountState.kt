package app.contacts.count

import app.changeevent.ResultState

/**
 * DataStore state for contacts count widget.
 */
data class ContactsCountState(
    val result: ResultState?,
) {
    /**
     * Null for every state except Data, including Loading, Error and the empty default.
     */
    val count: Long?
        get() = (result as? ResultState.Data)?.data as Long?
}

/*
 * Holds the day count and nullable result; resultValue extracts Data's Long.
 */
package app.contacts.delta

import app.changeevent.ResultState

data class ContactsDeltaState(
    val numberOfDays: Long,
    val result: ResultState?,
) {
    val resultValue: Long?
        get() = (result as? ResultState.Data)?.data as Long?
}

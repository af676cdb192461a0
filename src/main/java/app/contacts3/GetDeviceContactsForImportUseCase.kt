/*
 * Turns the chosen device contacts into EditableContact entries, delivered as one Result list
 * through a Single.
 */
package app.contacts3

import app.address.BasicDeviceContactInfo
import app.address.EditableContact
import io.reactivex.rxjava3.core.Single

interface GetDeviceContactsForImportUseCase {
    fun loadDeviceContacts(deviceContacts: List<BasicDeviceContactInfo>): Single<Result<List<EditableContact>>>
}

/*
 * Turns the content at a Uri into ContactDetails, delivered as a Result through a Single.
 */
package app.contacts3

import android.net.Uri
import app.address.ContactDetails
import io.reactivex.rxjava3.core.Single

interface FilterVCardContactsUseCase {
    fun importVCard(uri: Uri): Single<Result<List<ContactDetails>>>
}

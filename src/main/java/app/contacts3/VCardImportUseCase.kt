/*
 * Takes a vCard Uri plus optional list ids and yields a single ContactDetails Result.
 */
package app.contacts3

import android.net.Uri
import app.address.ContactDetails
import io.reactivex.rxjava3.core.Single

interface VCardImportUseCase {
    fun importVCard(uri: Uri, contactListIds: List<String>?): Single<Result<ContactDetails>>
}

/*
 * Reads a vCard stream from a content Uri when the Single is subscribed and parses every card with
 * ez-vcard. Each card that has a formatted name is converted into ContactDetails tagged as a file
 * import. The Single succeeds with that list, or with an empty list when no stream opens. If
 * reading or parsing throws, it logs the error and signals it.
 */
package app.contacts3

import android.content.ContentResolver
import android.net.Uri
import app.address.ContactDetails
import app.contacts2.ClientApp
import app.contacts2.ContactSource
import app.util2.AppLog.logErrorWithException
import ezvcard.Ezvcard
import ezvcard.VCard
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

class VCardImporter2(private val contentResolver: ContentResolver
) : FilterVCardContactsUseCase {


    override fun importVCard(uri: Uri): Single<Result<List<ContactDetails>>> {
        // Single.create defers the read until subscription, and it runs on whichever scheduler the
        // caller subscribes on.
        return Single.create { parseVCardContacts(uri, it) }
    }

    private fun parseVCardContacts(
        uri: Uri,
        emitter: SingleEmitter<Result<List<ContactDetails>>>
    ) {
        try {
            // use closes the stream after parsing. When openInputStream returns null, the Elvis
            // branch emits an empty list.
            contentResolver.openInputStream(uri)?.use { inputStream ->
                // ids are counted over the cards that carry a formatted name only
                var index = 0
                // Unnamed cards are dropped without taking an id. Three cards with the middle one
                // unnamed give ids 0 and 1.
                Ezvcard.parse(inputStream).all().mapNotNull { vCard: VCard ->
                    vCard.formattedNames?.firstOrNull()?.value?.let {
                        vCard.toContactDetails(
                            listSelected = ContactSource.FILE_IMPORT.label,
                            sourceName = ClientApp.TOOLKIT_APP.label,
                            id = (index++).toString()
                        )
                    }
                }
            }?.let { contacts ->
                emitter.onSuccess(Result.success(contacts))
            } ?: emitter.onSuccess(Result.success(emptyList()))
        } catch (e: Exception) {
            logErrorWithException(e, "Failed to filter vCard contacts")
            // The exception is logged and then emitted as an error, so subscribers must handle
            // onError here rather than a failed Result.
            emitter.onError(e)
        }
    }

}

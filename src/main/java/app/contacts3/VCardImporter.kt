/*
 * Imports a vCard from a file chosen by Uri and converts it to contact details tagged with the
 * file-import source label, the toolkit app label and any given list ids. The work starts only
 * when the Single is subscribed.
 */
package app.contacts3

import android.content.ContentResolver
import android.net.Uri
import app.address.ContactDetails
import app.contacts2.ClientApp
import app.contacts2.ContactSource
import app.util2.AppLog
import ezvcard.Ezvcard
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

internal class VCardImporter(
	private val contentResolver: ContentResolver,
) : VCardImportUseCase {

	override fun importVCard(uri: Uri, contactListIds: List<String>?): Single<Result<ContactDetails>> =
		Single.create { emitter ->
			readVCard(uri, contactListIds, emitter)
		}

	private fun readVCard(
		uri: Uri,
		contactListIds: List<String>?,
		emitter: SingleEmitter<Result<ContactDetails>>,
	) {
		try {
			val inputStream = contentResolver.openInputStream(uri)
			if (inputStream != null) {
				// Only the first card is read, and any further cards in the file are ignored.
				val vCard = inputStream.use { Ezvcard.parse(it).first() }
				val contactDetails = vCard.toContactDetails(
					ContactSource.FILE_IMPORT.label,
					ClientApp.TOOLKIT_APP.label,
					contactListIds = contactListIds,
				)
				inputStream.close()
				emitter.onSuccess(Result.success(contactDetails))
			} else {
				emitter.onError(Throwable("Could not parse vCard from Uri: $uri"))
			}
		} catch (exception: Exception) {
			// Any failure, whether opening, parsing or converting, is logged and passed to the
			// subscriber as an error rather than as a failed Result.
			AppLog.logErrorWithException(exception, "Failed to parse vCard from URI")
			emitter.onError(exception)
		}
	}
}

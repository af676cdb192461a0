package contacts.dashboard

import android.content.Context
import android.net.Uri
import ezvcard.Ezvcard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * True when the file holds exactly one readable vCard, so it can open as one contact; a file of
 * several cards (or none) goes to the import screen instead.
 */
suspend fun Uri.isValidVCard(context: Context): Boolean = withContext(Dispatchers.IO) {
    try {
        context.contentResolver.openInputStream(this@isValidVCard)?.use { Ezvcard.parse(it).all().size == 1 } ?: false
    } catch (e: Exception) {
        false
    }
}

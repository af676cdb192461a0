package app.address

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * A note kept on a contact.
 */
@Parcelize
data class Note2(
  val noteId: String,
  val content: String,
  val createdAt: Date
) : Parcelable

package app.address

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * A contact's phone number; a number not yet saved has an empty id.
 */
@Parcelize
data class PhoneNumber(
  val phoneId: String = "",
  val kind: PhoneType2,
  val phoneNumber: String,
  val createdAt: Date,
  val updatedAt: Date
) : Parcelable

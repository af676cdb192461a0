package app.address

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class StreetAddress(
  val kind: AddressType = AddressType.Other,
  val name: String? = null,

  /**
   * Contains data for the first and second line of the street address.
   * The first and second line are separated by a new line character (\n).
   *
   * Use the convenience functions [firstStreetLine] and [secondStreetLine] to access the
   * first and second line of the address. Use [joinAddressLines]  to join the first two lines
   * of an address together.
   */
  val street: String? = null,
  val city: String? = null,
  val state: String? = null,
  val postalCode: String? = null,
  val country: String? = null,
  val createdAt: Date,
  val updatedAt: Date
) : Parcelable {

  companion object {
    fun joinAddressLines(firstLine: String?, secondLine: String?): String {
      return buildString {
        firstLine?.let { append(it) }
        append("\n")
        secondLine?.let { append(it) }
      }
    }
  }

  /**
   * Returns the first line of the street address. If the address contains a new line character (\n),
   * this function returns the text before the new line character. If the address does not contain
   * a new line character, the entire address is returned.
   */
  val firstStreetLine: String?
    get() {
      return street?.let {
        if (it.contains('\n')) {
          it.split('\n').first()
        } else {
          it
        }
      }
    }

  /**
   * Returns the second line of the street address. If the address contains a new line character (\n),
   * this function returns the text after the new line character. If the address does not contain
   * a new line character, null is returned.
   */
  val secondStreetLine: String?
    get() {
      return street?.let {
        if (it.contains('\n')) {
          it.split('\n').lastOrNull()
        } else {
          null
        }
      }
    }
}

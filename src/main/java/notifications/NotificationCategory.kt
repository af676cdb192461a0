package notifications

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a category of notifications.
 *
 * @property id The unique identifier for the category.
 * @property title The title of the category.
 * @property description The description of the category.
 * @property enabled Whether the category is enabled.
 * @property editable Whether the category is editable.
 */
@Serializable
@SerialName("com.melvevex.notifications.model.NotificationCategory")
data class NotificationCategory(val id: String, val title: String, val description: String, val enabled: Boolean, val editable: Boolean): Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<NotificationCategory> = object : Parcelable.Creator<NotificationCategory> {
      override fun createFromParcel(parcel: android.os.Parcel): NotificationCategory {
        // Fields are read in the same order writeToParcel writes them, so any change to one side
        // must be mirrored on the other.
        return NotificationCategory(
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readInt() != 0,
          parcel.readInt() != 0
        )
      }

      override fun newArray(size: Int): Array<NotificationCategory?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
    // Every field is non-null, so the later readString()!! calls get a value back for each string.
    parcel.writeString(this.id)
    parcel.writeString(this.title)
    parcel.writeString(this.description)
    // Booleans travel as 1 or 0, and any non-zero int reads back as true.
    parcel.writeInt(if (this.enabled) 1 else 0)
    parcel.writeInt(if (this.editable) 1 else 0)
  }
}

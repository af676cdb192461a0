/*
 * Carries one campaign tracking event and lets it cross Android process or component boundaries as
 * a Parcel. The event holds the activity and contact ids, the email addresses and name, the
 * activity type, an optional device and link, and the creation time. writeToParcel and the Parcel
 * constructor must handle the eleven fields in the same order. The type travels as its enum name
 * and the time as a serialized Date.
 */
package campaign.content

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class TrackingActivityData(
    val campaignActivityId: String,
    val contactId: String,
    val emailAddress: String?,
    val currentEmailAddress: String? = null,
    val firstName: String = "",
    val lastName: String = "",
    val trackingActivityType: TrackingActivityType,
    val deviceType: String? = null,
    val urlId: String? = null,
    val linkUrl: String? = null,
    val createdTime: Date,
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a shifted order would
     * put strings into the wrong properties. The !! calls mean a parcel holding null for the ids,
     * the names or the type throws instead of building the object. valueOf throws
     * IllegalArgumentException for a name that matches no constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        TrackingActivityType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(campaignActivityId)
        parcel.writeString(contactId)
        parcel.writeString(emailAddress)
        parcel.writeString(currentEmailAddress)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(trackingActivityType.name)
        parcel.writeString(deviceType)
        parcel.writeString(urlId)
        parcel.writeString(linkUrl)
        // The Date is written last as a Serializable, and the constructor casts it back with
        // readSerializable.
        parcel.writeSerializable(createdTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrackingActivityData> {

        override fun createFromParcel(parcel: Parcel): TrackingActivityData {
            return TrackingActivityData(parcel)
        }

        override fun newArray(size: Int): Array<TrackingActivityData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Constants are parcelled by name, not by ordinal, so reordering them keeps parcelled values
     * readable but renaming one does not.
     */
    enum class TrackingActivityType {
        AB_DONATED,
        BOUNCES,
        CLICKS,
        CP_CLAIM,
        CP_REDEEM,
        DID_NOT_OPENS,
        ECOMM_ORDER,
        FORWARDS,
        OPENS,
        PROXY_OPENS,
        CONFIRMED_OPENS,
        UNIQUE_PROXY_OPENS,
        UNIQUE_CONFIRMED_OPENS,
        OPTOUTS,
        P_CONTACT_ADD,
        P_CONTACT_CLICK,
        P_CONTACT_OPEN,
        P_CONTACT_UPDATE,
        SENDS,
        UNIQUE_OPENS,
        V_DECLIN,
        V_REGIST,
    }

}

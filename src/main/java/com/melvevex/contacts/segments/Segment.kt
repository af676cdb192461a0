/*
 * Describes one segment of an account, with its type, status, criteria, optional count and
 * timestamps, and flattens it into an Android Parcel. Fields are written in declaration order and
 * read back by position, so writeToParcel and CREATOR must change together.
 */
package com.melvevex.contacts.segments

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.melvevex.appgateway.segments.SegmentStatus
import com.melvevex.appgateway.segments.SegmentType

data class Segment(
    val accountId: Long,
    val segmentType: SegmentType,
    val name: String,
    val status: SegmentStatus,
    val segmentCriteria: String?,
    val segmentId: Long,
    val refreshedAt: Date?,
    val count: Int?,
    val createdAt: Date?,
    val editedAt: Date?,
    val updatedAt: Date?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(accountId)
            writeString(segmentType.name)
            writeString(name)
            writeString(status.name)
            writeString(segmentCriteria)
            // Both ids are plain longs with no presence marker, so they are always present.
            writeLong(segmentId)
            // All four dates are nullable and serialized, so a missing date comes back as null
            // after the round trip.
            writeSerializable(refreshedAt)
            // Presence marker, then the value when present
            if (count == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(count)
            }
            writeSerializable(createdAt)
            writeSerializable(editedAt)
            writeSerializable(updatedAt)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Segment> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                Segment(
                    readLong(), SegmentType.valueOf(readString()!!), readString()!!,
                    SegmentStatus.valueOf(readString()!!), readString(), readLong(),
                    readSerializable() as Date?, if (readInt() == 0) null else readInt(),
                    readSerializable() as Date?, readSerializable() as Date?, readSerializable() as Date?
                )
            }

            // Returns an array of the requested size with every element null.
            override fun newArray(size: Int) = arrayOfNulls<Segment>(size)
        }
    }
}

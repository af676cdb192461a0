/*
 * The parcel creators SocialConnection names but the first commit does not hold: each reads back
 * exactly what the type's writeToParcel writes (a 1/0 marker before each nullable value).
 */
package com.melvevex.social.managers

import android.os.Parcel
import android.os.Parcelable
import com.melvevex.toolkit.model.SocialNetwork

/**
 * Reads the AccountInfo fields in the same order writeToParcel writes them; changing either side
 * alone misreads every later field.
 */
class AccountInfoCreator : Parcelable.Creator<SocialConnection.AccountInfo> {

    /**
     * The network comes as a presence int and then its enum name; a name that is not a
     * SocialNetwork constant makes valueOf throw IllegalArgumentException.
     */
    override fun createFromParcel(source: Parcel) = SocialConnection.AccountInfo(
        if (source.readInt() != 0) SocialNetwork.valueOf(source.readString()!!) else null,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
    )

    override fun newArray(size: Int): Array<SocialConnection.AccountInfo?> = arrayOfNulls(size)
}

class StatusCreator : Parcelable.Creator<SocialConnection.Status> {

    /**
     * A present flag takes two ints, the marker and then the value, where nonzero means true; an
     * absent flag takes only the zero marker.
     */
    private fun Parcel.readFlag(): Boolean? = if (readInt() != 0) readInt() != 0 else null

    /**
     * Reads five flags, then an Int with its own marker, then a string.
     */
    override fun createFromParcel(source: Parcel) = SocialConnection.Status(
        source.readFlag(),
        source.readFlag(),
        source.readFlag(),
        source.readFlag(),
        source.readFlag(),
        if (source.readInt() != 0) source.readInt() else null,
        source.readString(),
    )

    override fun newArray(size: Int): Array<SocialConnection.Status?> = arrayOfNulls(size)
}

class SocialConnectionCreator : Parcelable.Creator<SocialConnection> {

    /**
     * Each nested object is read from this same parcel after its marker, so AccountInfo must be
     * read before Status.
     */
    override fun createFromParcel(source: Parcel) = SocialConnection(
        if (source.readInt() != 0) SocialConnection.AccountInfo.CREATOR.createFromParcel(source) else null,
        if (source.readInt() != 0) SocialConnection.Status.CREATOR.createFromParcel(source) else null,
    )

    override fun newArray(size: Int): Array<SocialConnection?> = arrayOfNulls(size)
}

/*
 * Holds ten nullable address strings and gives them value equality, hashing, a readable text form
 * and Parcel round-tripping. equals and hashCode both use all ten fields, so two instances with
 * equal fields are equal and hash alike. writeToParcel writes the fields in one fixed order and
 * CREATOR rebuilds an instance by reading them back in that same order. Seven fields are var, so
 * changing one after storing the instance in a hash-based collection changes its hash.
 */
package com.melvevex.view.address

import android.os.Parcel
import android.os.Parcelable

/**
 * The parameter order matches the Parcel write order, and createFromParcel passes values
 * positionally, so reordering parameters would mix up fields after unparceling.
 */
class AddressData(val addressType: String?,
                       var address1: String?,
                       var address2: String?,
                       var address3: String?,
                       var city: String?,
                       var stateCode: String?,
                       val countryCode: String?,
                       var postalCode: String?,
                       val subPostalCode: String?,
                       var state: String?) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressData) return false

        if (addressType != other.addressType) return false
        if (address1 != other.address1) return false
        if (address2 != other.address2) return false
        if (address3 != other.address3) return false
        if (city != other.city) return false
        if (stateCode != other.stateCode) return false
        if (countryCode != other.countryCode) return false
        if (postalCode != other.postalCode) return false
        if (subPostalCode != other.subPostalCode) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, so an instance with all ten fields null hashes to 0.
        var result = addressType?.hashCode() ?: 0
        result = 31 * result + (address1?.hashCode() ?: 0)
        result = 31 * result + (address2?.hashCode() ?: 0)
        result = 31 * result + (address3?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (stateCode?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (postalCode?.hashCode() ?: 0)
        result = 31 * result + (subPostalCode?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AddressData(addressType=$addressType, " +
                "address1=$address1, " +
                "address2=$address2, " +
                "address3=$address3, " +
                "city=$city, " +
                "stateCode=$stateCode, " +
                "countryCode=$countryCode, " +
                "postalCode=$postalCode, " +
                "subPostalCode=$subPostalCode, " +
                "state=$state)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null and readString returns it as null, so null fields survive the round
     * trip; flags is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(addressType)
        dest.writeString(address1)
        dest.writeString(address2)
        dest.writeString(address3)
        dest.writeString(city)
        dest.writeString(stateCode)
        dest.writeString(countryCode)
        dest.writeString(postalCode)
        dest.writeString(subPostalCode)
        dest.writeString(state)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressData> = object : Parcelable.Creator<AddressData> {
            // Reads the ten strings in the order writeToParcel wrote them.
            override fun createFromParcel(source: Parcel): AddressData = AddressData(
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(),
            )

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<AddressData?> = arrayOfNulls(size)
        }

    }
}

package com.melvevex.app

import android.os.Parcel
import android.os.Parcelable

import unnamed.bmg

/**
 * Information for a tooltip dialog.
 *
 * @property tooltipTitle is string resource to display tooltip title
 * @property tooltipInformation is string resource to display tooltip description
 * @property isActionVisible whether the tooltip's action is visible
 * @property tooltipInformationArguments is list of strings used as arguments of [tooltipInformation], or null
 */
class TooltipInfo(
    val tooltipTitle: Int,
    val tooltipInformation: Int,
    val isActionVisible: Boolean,
    tooltipInformationArguments: ArrayList<String>?
) : Parcelable {
    /**
     * The ArrayList passed in is kept as is, not copied, but this property's List type offers no
     * mutating methods.
     */
    val tooltipInformationArguments: List<String>? = tooltipInformationArguments

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TooltipInfo) return false
        if (tooltipTitle != other.tooltipTitle) return false
        if (tooltipInformation != other.tooltipInformation) return false
        if (isActionVisible != other.isActionVisible) return false
        // Lists compare element by element in order; a null list equals only another null list.
        if (tooltipInformationArguments != other.tooltipInformationArguments) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tooltipTitle.hashCode()
        result = 31 * result + tooltipInformation.hashCode()
        result = 31 * result + isActionVisible.hashCode()
        result = 31 * result + (tooltipInformationArguments?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TooltipInfo(tooltipTitle=$tooltipTitle, tooltipInformation=$tooltipInformation, " +
            "isActionVisible=$isActionVisible, tooltipInformationArguments=$tooltipInformationArguments)"
    }

    /**
     * CREATOR must read fields in this order; a null argument list is written as null and must
     * come back null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tooltipTitle)
        parcel.writeInt(tooltipInformation)
        parcel.writeInt(if (isActionVisible) 1 else 0)
        parcel.writeStringList(tooltipInformationArguments)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TooltipInfo> = bmg(11.toByte())
    }
}

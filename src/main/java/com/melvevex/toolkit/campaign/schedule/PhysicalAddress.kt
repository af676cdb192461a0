/*
 * Holds a postal address that can be sent through Android Parcels and Moshi JSON. Its companion
 * builds one from the account package's PhysicalAddress by copying each field.
 */
package com.melvevex.toolkit.campaign.schedule

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

import com.melvevex.appgateway.account.PhysicalAddress as AccountPhysicalAddress

/**
 * Physical address; only [city] is required.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class PhysicalAddress(
    val city: String,
    val stateCode: String? = null,
    val stateName: String? = null,
    val countryCode: String? = null,
    val postalCode: String? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val addressLine3: String? = null
) : Parcelable {
    companion object {
        /**
         * Arguments are positional and seven of them are nullable Strings, so reordering either
         * constructor would silently move values into the wrong fields.
         */
        fun fromAccountAddress(address: AccountPhysicalAddress) =
            PhysicalAddress(
                address.city,
                address.stateCode,
                address.stateName,
                address.countryCode,
                address.postalCode,
                address.addressLine1,
                address.addressLine2,
                address.addressLine3
            )
    }
}

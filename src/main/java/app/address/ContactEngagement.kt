/*
 * Holds one tracked engagement of a contact, with parsers that turn raw strings into the activity
 * and device enums. The activity enum also carries a mutable value that the mapper sets.
 */
package app.address

import java.util.Date

data class ContactEngagement(
    val contactId: String,
    val trackingActivityType: TrackingActivityType,
    val createdTime: Date,
    val campaignName: String?,
    val deviceType: DeviceType?
) {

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
        UNIQUE_PROXY_OPENS,
        CONFIRMED_OPENS,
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
        SUBSCRIBES;

        companion object {

            /**
             * Trims the input, then maps only "O" to OPTOUTS; every other string, e.g. "S" or " X
             * ", yields SUBSCRIBES.
             */
            fun parseType(type: String): TrackingActivityType {

                return when (type.trim()) {
                    "O" -> OPTOUTS
                    else -> SUBSCRIBES
                }
            }
        }

        /**
         * Belongs to the enum constant itself, so one value is shared by every engagement of that
         * type and each write replaces it.
         */
        var value: String? = null

    }

    enum class DeviceType {
        MOBILE,
        COMPUTER,
        OTHER;

        companion object {
            /**
             * Matches case-sensitively, so null or "Mobile" both give OTHER.
             */
            fun parse(s: String?): DeviceType =
                when (s) {
                    "mobile" -> MOBILE
                    "computer" -> COMPUTER
                    else -> OTHER
                }
        }
    }
}

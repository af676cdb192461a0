/*
 * Translates a reporting activity type into the ContactEngagement enum, case by case and name for
 * name. Only the BOUNCES and OPTOUTS branches use the optional value argument. They write it onto
 * the enum constant before returning it, so every engagement holding that constant sees the latest
 * value.
 */
package app.address

import com.melvevex.appgateway.reporting.TrackingActivity

/**
 * Every other branch ignores value, so the constant it returns keeps whatever value it already
 * held.
 */
fun TrackingActivity.TrackingActivityType.toTrackingActivityType(
    value: String? = null, ): ContactEngagement.TrackingActivityType {

    return when (this) {
        TrackingActivity.TrackingActivityType.AB_DONATED -> ContactEngagement.TrackingActivityType.AB_DONATED
        // apply sets value on BOUNCES and returns that same constant. The explicit return exits
        // with the same result the branch would give, and calling without an argument resets the
        // stored value to null.
        TrackingActivity.TrackingActivityType.BOUNCES -> {
            return ContactEngagement.TrackingActivityType.BOUNCES.apply {
                this.value = value
            }
        }
        TrackingActivity.TrackingActivityType.CLICKS -> ContactEngagement.TrackingActivityType.CLICKS
        TrackingActivity.TrackingActivityType.CP_CLAIM -> ContactEngagement.TrackingActivityType.CP_CLAIM
        TrackingActivity.TrackingActivityType.CP_REDEEM -> ContactEngagement.TrackingActivityType.CP_REDEEM
        TrackingActivity.TrackingActivityType.DID_NOT_OPENS -> ContactEngagement.TrackingActivityType.DID_NOT_OPENS
        TrackingActivity.TrackingActivityType.ECOMM_ORDER -> ContactEngagement.TrackingActivityType.ECOMM_ORDER
        TrackingActivity.TrackingActivityType.FORWARDS -> ContactEngagement.TrackingActivityType.FORWARDS
        TrackingActivity.TrackingActivityType.OPENS -> ContactEngagement.TrackingActivityType.OPENS
        // Works like BOUNCES: for example, a call with "x" stores "x" on OPTOUTS, and a later call
        // without an argument clears it to null.
        TrackingActivity.TrackingActivityType.OPTOUTS -> {
            return ContactEngagement.TrackingActivityType.OPTOUTS.apply {
                this.value = value
            }
        }
        TrackingActivity.TrackingActivityType.P_CONTACT_ADD -> ContactEngagement.TrackingActivityType.P_CONTACT_ADD
        TrackingActivity.TrackingActivityType.P_CONTACT_CLICK -> ContactEngagement.TrackingActivityType.P_CONTACT_CLICK
        TrackingActivity.TrackingActivityType.P_CONTACT_OPEN -> ContactEngagement.TrackingActivityType.P_CONTACT_OPEN
        TrackingActivity.TrackingActivityType.P_CONTACT_UPDATE -> ContactEngagement.TrackingActivityType.P_CONTACT_UPDATE
        TrackingActivity.TrackingActivityType.SENDS -> ContactEngagement.TrackingActivityType.SENDS
        TrackingActivity.TrackingActivityType.UNIQUE_OPENS -> ContactEngagement.TrackingActivityType.UNIQUE_OPENS
        TrackingActivity.TrackingActivityType.V_DECLIN -> ContactEngagement.TrackingActivityType.V_DECLIN
        TrackingActivity.TrackingActivityType.V_REGIST -> ContactEngagement.TrackingActivityType.V_REGIST
        // No branch here produces SUBSCRIBES, which parseType can return.
        TrackingActivity.TrackingActivityType.PROXY_OPENS -> ContactEngagement.TrackingActivityType.PROXY_OPENS
        TrackingActivity.TrackingActivityType.UNIQUE_PROXY_OPENS -> ContactEngagement.TrackingActivityType.UNIQUE_PROXY_OPENS
        TrackingActivity.TrackingActivityType.CONFIRMED_OPENS -> ContactEngagement.TrackingActivityType.CONFIRMED_OPENS
        TrackingActivity.TrackingActivityType.UNIQUE_CONFIRMED_OPENS -> ContactEngagement.TrackingActivityType.UNIQUE_CONFIRMED_OPENS
    }
}

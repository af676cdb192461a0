/*
 * Converts the gateway's enabled flag into the app's EnabledState, one value for one value.
 */
package app.identity

import app.gateway.account.OktaEnabledState

fun OktaEnabledState.toAccountStatus(): EnabledState =
    when (this) {
        OktaEnabledState.ENABLED -> EnabledState.ENABLED
        OktaEnabledState.DISABLED -> EnabledState.DISABLED
    }

package app.gateway.account

import com.squareup.moshi.Json

/** Whether domain authentication is switched on for a sending domain. */
enum class DomainFeatureState {
    @Json(name = "ENABLED") ENABLED,
    @Json(name = "DISABLED") DISABLED,
}

/*
 * Opt-in states that Moshi maps through @Json to lowercase snake_case strings. CONFIRMATION uses
 * the JSON name "confirmation", unlike ContactStatus, which uses "confirmed".
 */
package app.contacts2;

import com.squareup.moshi.Json;

public enum OptInStatus {
    @Json(name = "not_set")
    NOT_SET,
    @Json(name = "temp_hold")
    TEMP_HOLD,
    @Json(name = "pending_confirmation")
    PENDING_CONFIRMATION,
    @Json(name = "implicit")
    IMPLICIT,
    @Json(name = "explicit")
    EXPLICIT,
    @Json(name = "unsubscribed")
    UNSUBSCRIBED,
    @Json(name = "confirmation")
    CONFIRMATION,
}

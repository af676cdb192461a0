/*
 * Moshi maps the JSON strings EVENT and PAYMENT to these two constants.
 */
package app.enums;

import com.squareup.moshi.Json;

public enum ActivityType {
    @Json(name="EVENT")
    Event,

    @Json(name="PAYMENT")
    Payment
}

/*
 * Event states, each read by Moshi from its uppercase JSON name, such as CANCELED for Canceled.
 */
package app.enums;

import com.squareup.moshi.Json;

public enum EventStatus {
    @Json(name="DRAFT")
    Draft,
    @Json(name="ACTIVE")
    Active,
    @Json(name="CANCELED")
    Canceled,
    @Json(name="COMPLETE")
    Complete,
    @Json(name="DELETED")
    Deleted,
    @Json(name="ERROR")
    Error
}

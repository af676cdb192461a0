/*
 * Registration kinds, which Moshi reads from TICKET or RSVP.
 */
package app.enums;

import com.squareup.moshi.Json;

public enum RegistrationType {
    @Json(name="TICKET")
    Ticket,
    @Json(name="RSVP")
    Rsvp
}

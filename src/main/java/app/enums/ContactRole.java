/*
 * Two contact roles, which Moshi reads from JSON as REGISTRANT or OWNER.
 */
package app.enums;

import com.squareup.moshi.Json;

public enum ContactRole {
    @Json(name="REGISTRANT")
    Registrant,
    @Json(name="OWNER")
    Owner
}

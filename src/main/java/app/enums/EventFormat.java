/*
 * Event formats that Moshi reads from PHYSICAL, VIRTUAL, BOTH or TBA.
 */
package app.enums;

import com.squareup.moshi.Json;

public enum EventFormat {
    @Json(name="PHYSICAL")
    Physical,

    @Json(name="VIRTUAL")
    Virtual,


    @Json(name="BOTH")
    Both,

    @Json(name="TBA")
    Tba,
}

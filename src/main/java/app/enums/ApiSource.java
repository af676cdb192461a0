/*
 * Moshi reads the JSON values UI and WEBSERVICES into these two source constants.
 */
package app.enums;

import com.squareup.moshi.Json;

public enum ApiSource {
    @Json(name="UI")
    Ui,

    @Json(name="WEBSERVICES")
    WebServices
}

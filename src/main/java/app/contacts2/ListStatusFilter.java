/*
 * Three list status filters whose Moshi JSON names are their lowercase constant names.
 */
package app.contacts2;

import com.squareup.moshi.Json;

public enum ListStatusFilter {
    @Json(name = "all")
    ALL,
    @Json(name = "active")
    ACTIVE,
    @Json(name = "deleted")
    DELETED,
}

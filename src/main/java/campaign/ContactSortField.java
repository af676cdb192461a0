/*
 * Seven contact sort keys that Moshi reads and writes by their camelCase JSON names. toString is
 * not overridden, so it yields the constant name, such as ADJUSTED_T_S rather than adjustedTs.
 */
package campaign;

import com.squareup.moshi.Json;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContactSortField {
   @Json(
      name = "adjustedTs"
   )
   ADJUSTED_T_S,
   @Json(
      name = "modifiedOn"
   )
   MODIFIED_ON,
   @Json(
      name = "createdOn"
   )
   CREATED_ON,
   @Json(
      name = "name"
   )
   NAME,
   @Json(
      name = "type"
   )
   TYPE,
   @Json(
      name = "status"
   )
   STATUS,
   @Json(
      name = "startAt"
   )
   START_AT;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

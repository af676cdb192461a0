/*
 * Two sort keys whose Moshi JSON name and toString result are the same string, so a JSON body and
 * a text query built from one constant agree.
 */
package campaign;

import com.squareup.moshi.Json;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ApiSortField {
   @Json(
      name = "adjusted_timestamp"
   )
   ADJUSTED_TIMESTAMP("adjusted_timestamp"),
   @Json(
      name = "start_at"
   )
   START_AT("start_at");

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   private final String value;

   private ApiSortField(String value) {
      this.value = value;
   }

   @Override
   public String toString() {
      return this.value;
   }
}

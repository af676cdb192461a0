/*
 * Defines three fixed lookback windows and a private adapter that stores each one as a String
 * column and reads it back.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter

enum class DateRange {
  LAST_SEVEN_DAYS,
  LAST_THIRTY_DAYS,
  LAST_NINETY_DAYS;

  companion object {
    // Stores the enum by its constant name.
    private val converter = object : ColumnAdapter<DateRange, String> {
      override fun encode(value: DateRange): String = encodeValue(value)

      override fun decode(databaseValue: String): DateRange = decodeValue(databaseValue)

      // Decoding uses valueOf, so the stored text must match a constant name exactly, including
      // case; any other string throws IllegalArgumentException.
      fun decodeValue(databaseValue: String): DateRange {
        return DateRange.valueOf(databaseValue)
      }

      fun encodeValue(value: DateRange): String {
        return value.toString()
      }
    }
  }
}

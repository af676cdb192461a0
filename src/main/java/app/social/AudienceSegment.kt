/*
 * Defines three audience breakdowns and a column adapter that stores each constant as its name
 * string and reads it back by name.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter
enum class AudienceSegment {
    /**
     * Gender/age
     */
    GENDER_AGE,

    /**
     * City
     */
    CITY,

    /**
     * Country
     */
    COUNTRY;

    companion object {
        private val adapter: ColumnAdapter<AudienceSegment, String> = object : ColumnAdapter<AudienceSegment, String> {
            override fun encode(value: AudienceSegment): String {
                return value.toString()
            }

            override fun decode(databaseValue: String): AudienceSegment {
                // Only an exact, case-sensitive constant name decodes; anything else makes valueOf
                // throw IllegalArgumentException.
                return AudienceSegment.valueOf(databaseValue)
            }
        }
    }
}

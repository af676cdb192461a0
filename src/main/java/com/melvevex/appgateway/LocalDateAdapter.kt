/*
 * Maps LocalDate to and from ISO-8601 year-month-day strings. Text that LocalDate.parse rejects
 * throws DateTimeParseException.
 */
package com.melvevex.appgateway

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LocalDateAdapter {
    @FromJson
    fun fromJson(value: String): LocalDate = LocalDate.parse(value)

    @ToJson
    fun toJson(value: LocalDate): String =
        DateTimeFormatter.ISO_LOCAL_DATE.format(value)
}

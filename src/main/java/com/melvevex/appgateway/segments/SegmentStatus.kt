/*
 * Enumerates segment states and supplies a Moshi reader that matches JSON strings against the
 * names case-insensitively.
 */
package com.melvevex.appgateway.segments

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import java.util.Locale

enum class SegmentStatus {
	REFRESHED,
	UNREFRESHED,
	EXECUTING,
	DELETED,
	ERROR,
	UNKNOWN;

	companion object {
		// Moshi adapter; statuses not listed here are read as UNKNOWN
		val ADAPTER = object {
			@FromJson
			@Suppress("unused")
			fun fromJson(reader: JsonReader): SegmentStatus {
				val remoteValue = reader.nextString().uppercase(Locale.ROOT)

				// Text such as "Executing" matches EXECUTING; a JSON null or boolean makes
				// nextString throw instead of returning UNKNOWN.
				return values().find { it.name.equals(remoteValue, true) } ?: UNKNOWN
			}
		}
	}
}

package com.melvevex.appgateway.segments

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

enum class SegmentType(val code: Int) {
	USER(1),
	PREBUILT(2);

	companion object {
		// Moshi adapter reading the numeric code; unknown codes fall back to USER
		val ADAPTER = object {
			// Codes compare as ints, e.g. 2 gives PREBUILT; a non-number throws in nextInt.
			@FromJson
			fun fromJson(reader: JsonReader) = reader.nextInt().let { remoteValue -> SegmentType.values().find { it.code == remoteValue } }
					?: USER
		}
	}
}

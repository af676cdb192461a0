/*
 * Converts SegmentCollection to and from JSON by handing the list to a Moshi list-of-Segment
 * adapter and the links to a PageLinks adapter. fromJson accepts keys in any order, skips unknown
 * keys and requires "segments". toJson writes both keys every time.
 */
package com.melvevex.appgateway.segments

import app.api2.PageLinks
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("LocalVariableName")
class SegmentCollectionJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentCollection>() {
	private val options: JsonReader.Options = JsonReader.Options.of("segments", "_links")
	/**
	 * Declared for MutableList, so toJson must cast the read-only list property before passing it
	 * in.
	 */
	private val segmentsAdapter: JsonAdapter<MutableList<Segment>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, Segment::class.java), emptySet(), "segments")
	private val linksAdapter: JsonAdapter<PageLinks?> = moshi.adapter(PageLinks::class.java, emptySet(), "links")

	override fun toString() = "GeneratedJsonAdapter(SegmentCollection)"

	override fun fromJson(reader: JsonReader): SegmentCollection {
		var segments: MutableList<Segment>? = null
		var links: PageLinks? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				// An explicit JSON null fails here at once, naming the field; an absent key fails
				// only after the object ends.
				0 -> segments = segmentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segments", "segments", reader)
				// A null value and an absent key both leave links null, which the constructor
				// accepts.
				1 -> links = linksAdapter.fromJson(reader)
			}
		}
		reader.endObject()
		// If "segments" appeared more than once, the last value read is the one kept.
		return SegmentCollection(segments ?: throw Util.missingProperty("segments", "segments", reader), links)
	}

	override fun toJson(writer: JsonWriter, value: SegmentCollection?) {
		if (value == null) {
			// A null value is rejected here, so nullable use needs nullSafe().
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("segments")
		segmentsAdapter.toJson(writer, value.segments as MutableList<Segment>)
		writer.name("_links")
		linksAdapter.toJson(writer, value.links)
		writer.endObject()
	}
}

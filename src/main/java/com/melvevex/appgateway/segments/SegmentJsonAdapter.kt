/*
 * Reads and writes Segment as a JSON object whose keys are matched by index against a fixed
 * options table. fromJson collects each value into a nullable local in any key order, then builds
 * Segment once the object closes, throwing for any required field that was absent. The enum, date
 * and number conversions are delegated to adapters obtained from the supplied Moshi instance.
 * toJson writes all eleven keys in a fixed order.
 */
package com.melvevex.appgateway.segments

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

@Suppress("LocalVariableName")
class SegmentJsonAdapter(moshi: Moshi) : JsonAdapter<Segment>() {
	/**
	 * selectName returns positions in this list, and the when branches below depend on them, so
	 * reordering or inserting a name here requires renumbering those branches.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("account_id", "segment_type", "name", "status", "segment_criteria", "segment_id", "refreshed_at", "count", "created_at", "edited_at", "updated_at")
	/**
	 * Shared by account_id and segment_id, both of which are non-null Longs.
	 */
	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "accountId")
	private val segmentTypeAdapter: JsonAdapter<SegmentType> = moshi.adapter(SegmentType::class.java, emptySet(), "segmentType")
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
	private val segmentStatusAdapter: JsonAdapter<SegmentStatus> = moshi.adapter(SegmentStatus::class.java, emptySet(), "status")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "segmentCriteria")
	/**
	 * One adapter serves all four timestamps; its result may be null, so those fields never fail
	 * on null.
	 */
	private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "refreshedAt")
	private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

	override fun toString() = "GeneratedJsonAdapter(Segment)"

	/**
	 * For {"account_id":7,"segment_type":1,"name":"A","status":"x","segment_id":3,"extra":1},
	 * "extra" is skipped and criteria, count and every date stay null.
	 */
	override fun fromJson(reader: JsonReader): Segment {
		var accountId: Long? = null
		var segmentType: SegmentType? = null
		var name: String? = null
		var status: SegmentStatus? = null
		var segmentCriteria: String? = null
		var segmentId: Long? = null
		var refreshedAt: Date? = null
		var count: Int? = null
		var createdAt: Date? = null
		var editedAt: Date? = null
		var updatedAt: Date? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				// A required field given as JSON null throws here with both its Kotlin name and
				// its JSON key; a repeated key simply overwrites the earlier value.
				0 -> accountId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId", "account_id", reader)
				1 -> segmentType = segmentTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentType", "segment_type", reader)
				2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
				3 -> status = segmentStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
				// Optional fields treat an explicit null and a missing key the same way, both
				// ending as null.
				4 -> segmentCriteria = nullableStringAdapter.fromJson(reader)
				5 -> segmentId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId", "segment_id", reader)
				6 -> refreshedAt = dateAdapter.fromJson(reader)
				7 -> count = nullableIntAdapter.fromJson(reader)
				8 -> createdAt = dateAdapter.fromJson(reader)
				9 -> editedAt = dateAdapter.fromJson(reader)
				10 -> updatedAt = dateAdapter.fromJson(reader)
			}
		}
		reader.endObject()
		// Required fields are checked in argument order, so when several are missing, only the
		// first, accountId, is reported.
		return Segment(
				accountId = accountId ?: throw Util.missingProperty("accountId", "account_id", reader),
				segmentType = segmentType ?: throw Util.missingProperty("segmentType", "segment_type", reader),
				name = name ?: throw Util.missingProperty("name", "name", reader),
				status = status ?: throw Util.missingProperty("status", "status", reader),
				segmentCriteria = segmentCriteria,
				segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segment_id", reader),
				refreshedAt = refreshedAt,
				count = count,
				createdAt = createdAt,
				editedAt = editedAt,
				updatedAt = updatedAt)
	}

	/**
	 * Throws on null rather than writing a JSON null; wrap with nullSafe() where that is needed.
	 */
	override fun toJson(writer: JsonWriter, value: Segment?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("account_id")
		longAdapter.toJson(writer, value.accountId)
		writer.name("segment_type")
		segmentTypeAdapter.toJson(writer, value.segmentType)
		writer.name("name")
		stringAdapter.toJson(writer, value.name)
		writer.name("status")
		segmentStatusAdapter.toJson(writer, value.status)
		writer.name("segment_criteria")
		// Nullable values go to their adapters unchanged, so how a null appears in the output
		// depends on those adapters and on the writer's settings.
		nullableStringAdapter.toJson(writer, value.segmentCriteria)
		writer.name("segment_id")
		longAdapter.toJson(writer, value.segmentId)
		writer.name("refreshed_at")
		dateAdapter.toJson(writer, value.refreshedAt)
		writer.name("count")
		nullableIntAdapter.toJson(writer, value.count)
		writer.name("created_at")
		dateAdapter.toJson(writer, value.createdAt)
		writer.name("edited_at")
		dateAdapter.toJson(writer, value.editedAt)
		writer.name("updated_at")
		dateAdapter.toJson(writer, value.updatedAt)
		writer.endObject()
	}
}

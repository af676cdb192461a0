/*
 * Reads and writes a ContactSmsSummary as a JSON object with snake_case keys, using Moshi. The
 * String, Int and Float adapters are fetched from the Moshi instance once, at construction, and
 * reused on every call. fromJson takes the keys in any order into nullable locals and builds the
 * object only after the closing brace. toJson always writes all seven keys in a fixed order.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ContactSmsSummaryJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ContactSmsSummary>() {
	/**
	 * The index of each name here is what selectName returns, so it must match the numbered
	 * branches in fromJson; reordering this list would send values into the wrong fields.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("contact_id",
			"sends",
			"bounces",
			"delivers",
			"clicks",
			"deliver_percent",
			"click_percent")

	private val contactIdAdapter: JsonAdapter<String> =
			moshi.adapter<String>(String::class.java, emptySet(), "contactId")

	/**
	 * One adapter serves all four count fields; the "sends" argument is only a label.
	 */
	private val intAdapter: JsonAdapter<Int> =
			moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "sends")

	private val floatAdapter: JsonAdapter<Float> =
			moshi.adapter<Float>(Float::class.javaPrimitiveType!!, emptySet(), "deliverPercent")

	override fun toString(): String = buildString(39) {
		append("GeneratedJsonAdapter(").append("ContactSmsSummary").append(')')
	}

	/**
	 * Each local starts as null so that an absent key stays detectable after the loop, because no
	 * field has a default value.
	 */
	override fun fromJson(reader: JsonReader): ContactSmsSummary {
		var contactId: String? = null
		var sends: Int? = null
		var bounces: Int? = null
		var delivers: Int? = null
		var clicks: Int? = null
		var deliverPercent: Float? = null
		var clickPercent: Float? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// A present key whose value is JSON null throws at once, which is a different error
			// from a key that is absent.
			when (reader.selectName(options)) {
				0 -> contactId = contactIdAdapter.fromJson(reader) ?: throw unexpectedNull("contactId",
						"contact_id", reader)
				1 -> sends = intAdapter.fromJson(reader) ?: throw unexpectedNull("sends", "sends", reader)
				2 -> bounces = intAdapter.fromJson(reader) ?: throw unexpectedNull("bounces", "bounces", reader)
				3 -> delivers = intAdapter.fromJson(reader) ?: throw unexpectedNull("delivers", "delivers", reader)
				4 -> clicks = intAdapter.fromJson(reader) ?: throw unexpectedNull("clicks", "clicks", reader)
				5 -> deliverPercent = floatAdapter.fromJson(reader) ?: throw unexpectedNull("deliverPercent",
						"deliver_percent", reader)
				6 -> clickPercent = floatAdapter.fromJson(reader) ?: throw unexpectedNull("clickPercent",
						"click_percent", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// Skipping both the name and its value lets unknown keys, with any nested
					// content, be ignored rather than failing the parse.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The absent-key checks run here, after the whole object is read; for example,
		// {"contact_id":"a","sends":1} throws for bounces. If a key repeats, its last value wins.
		return ContactSmsSummary(
				contactId = contactId ?: throw missingProperty("contactId", "contact_id", reader),
				sends = sends ?: throw missingProperty("sends", "sends", reader),
				bounces = bounces ?: throw missingProperty("bounces", "bounces", reader),
				delivers = delivers ?: throw missingProperty("delivers", "delivers", reader),
				clicks = clicks ?: throw missingProperty("clicks", "clicks", reader),
				deliverPercent = deliverPercent ?: throw missingProperty("deliverPercent", "deliver_percent", reader),
				clickPercent = clickPercent ?: throw missingProperty("clickPercent", "click_percent", reader)
		)
	}

	/**
	 * A null value throws instead of writing JSON null, so nullable values need nullSafe().
	 */
	override fun toJson(writer: JsonWriter, value_: ContactSmsSummary?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("contact_id")
		contactIdAdapter.toJson(writer, value_.contactId)
		writer.name("sends")
		intAdapter.toJson(writer, value_.sends)
		writer.name("bounces")
		intAdapter.toJson(writer, value_.bounces)
		writer.name("delivers")
		intAdapter.toJson(writer, value_.delivers)
		writer.name("clicks")
		intAdapter.toJson(writer, value_.clicks)
		writer.name("deliver_percent")
		floatAdapter.toJson(writer, value_.deliverPercent)
		writer.name("click_percent")
		floatAdapter.toJson(writer, value_.clickPercent)
		writer.endObject()
	}
}

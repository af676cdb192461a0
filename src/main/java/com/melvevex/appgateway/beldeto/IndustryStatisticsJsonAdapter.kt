/*
 * Converts IndustryStatistics to and from a JSON object with snake_case keys, handing every value
 * to one shared Double adapter or one shared Int adapter. fromJson reads keys in any order,
 * matches each to its index in options, and clears that index's bit in mask0. The leftover bits
 * then pick either the primary constructor or a default-arguments constructor found by reflection
 * and kept in constructorCache. toJson forwards to writeStatistics, which writes all sixteen keys
 * in a fixed order and needs a non-null value.
 */
package com.melvevex.appgateway.beldeto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IndustryStatisticsJsonAdapter(moshi: Moshi) : JsonAdapter<IndustryStatistics>() {

    /**
     * Both toJson and direct callers go through writeStatistics, so there is one writing path.
     */
    override fun toJson(writer: JsonWriter, value: IndustryStatistics?) = writeStatistics(writer, value)

    override fun fromJson(reader: JsonReader): IndustryStatistics {
        reader.beginObject()
        var openRate: Double? = null
		var clickRate: Double? = null
		var bounceRate: Double? = null
		var optoutRate: Double? = null
		var openPercent: Double? = null
		var clickPercent: Double? = null
		var bouncePercent: Double? = null
		var optoutPercent: Double? = null
		var avgEmailSent: Int? = null
		var deliveryPercent: Double? = null
		var clickToOpenPercent: Double? = null
		var forwardPercent: Double? = null
		var spamPercent: Double? = null
		var listGrowthPercent: Double? = null
		var avgContactsCnt: Int? = null
		var freqEngagementPercent: Double? = null
        // Starts with all 32 bits set; bit i (value 1 shl i) is cleared when the key at index i of
        // options is read, even when its JSON value is null.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns the position of the matched name in options, or -1 for a name
            // that is not listed there.
            when (reader.selectName(options)) {
                0 -> {
					openRate = doubleAdapter.fromJson(reader)
					// Clears bit 0; if a key appears twice, the same bit is cleared again and the
					// later value replaces the earlier one.
					mask0 = mask0 and 1.inv()
				}
				1 -> {
					clickRate = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 2.inv()
				}
				2 -> {
					bounceRate = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 4.inv()
				}
				3 -> {
					optoutRate = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 8.inv()
				}
				4 -> {
					openPercent = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 16.inv()
				}
				5 -> {
					clickPercent = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 32.inv()
				}
				6 -> {
					bouncePercent = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 64.inv()
				}
				7 -> {
					optoutPercent = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 128.inv()
				}
				8 -> {
					// avgEmailSent and avgContactsCnt are the only properties read with the Int
					// adapter.
					avgEmailSent = integerAdapter.fromJson(reader)
					mask0 = mask0 and 256.inv()
				}
				9 -> {
					deliveryPercent = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 512.inv()
				}
				10 -> {
					clickToOpenPercent = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 1024.inv()
				}
				11 -> {
					forwardPercent = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 2048.inv()
				}
				12 -> {
					spamPercent = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 4096.inv()
				}
				13 -> {
					listGrowthPercent = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 8192.inv()
				}
				14 -> {
					avgContactsCnt = integerAdapter.fromJson(reader)
					mask0 = mask0 and 16384.inv()
				}
				15 -> {
					freqEngagementPercent = doubleAdapter.fromJson(reader)
					mask0 = mask0 and 32768.inv()
				}
				-1 -> {
                    // Unknown name, skip it.
					reader.skipName()
					// Discarding the unknown key's value leaves the reader at the next name, so
					// the loop can go on.
					reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All properties were read, so the primary constructor can be used.
        if (mask0 == -65536) {
            return IndustryStatistics(openRate, clickRate, bounceRate, optoutRate, openPercent, clickPercent, bouncePercent, optoutPercent, avgEmailSent, deliveryPercent, clickToOpenPercent, forwardPercent, spamPercent, listGrowthPercent, avgContactsCnt, freqEngagementPercent)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorCache ?: IndustryStatistics::class.java.getDeclaredConstructor(Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
            // Each bit still set in mask0 makes that constructor use the default for the matching
            // parameter. The trailing null fills the marker slot.
            return localConstructor.newInstance(openRate, clickRate, bounceRate, optoutRate, openPercent, clickPercent, bouncePercent, optoutPercent, avgEmailSent, deliveryPercent, clickToOpenPercent, forwardPercent, spamPercent, listGrowthPercent, avgContactsCnt, freqEngagementPercent, mask0, null)
        }
    }

    /**
     * Throws for a null value; a nullSafe() wrapper handles null before it gets here. Keys are
     * written in this fixed order whatever order they were read in.
     */
    fun writeStatistics(writer: JsonWriter, value: IndustryStatistics?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("open_rate")
        doubleAdapter.toJson(writer, value.openRate)
		writer.name("click_rate")
        doubleAdapter.toJson(writer, value.clickRate)
		writer.name("bounce_rate")
        doubleAdapter.toJson(writer, value.bounceRate)
		writer.name("optout_rate")
        doubleAdapter.toJson(writer, value.optoutRate)
		writer.name("open_percent")
        doubleAdapter.toJson(writer, value.openPercent)
		writer.name("click_percent")
        doubleAdapter.toJson(writer, value.clickPercent)
		writer.name("bounce_percent")
        doubleAdapter.toJson(writer, value.bouncePercent)
		writer.name("optout_percent")
        doubleAdapter.toJson(writer, value.optoutPercent)
		writer.name("avg_email_sent")
        integerAdapter.toJson(writer, value.avgEmailSent)
		writer.name("delivery_percent")
        doubleAdapter.toJson(writer, value.deliveryPercent)
		writer.name("click_to_open_percent")
        doubleAdapter.toJson(writer, value.clickToOpenPercent)
		writer.name("forward_percent")
        doubleAdapter.toJson(writer, value.forwardPercent)
		writer.name("spam_percent")
        doubleAdapter.toJson(writer, value.spamPercent)
		writer.name("list_growth_percent")
        doubleAdapter.toJson(writer, value.listGrowthPercent)
		writer.name("avg_contacts_cnt")
        integerAdapter.toJson(writer, value.avgContactsCnt)
		writer.name("freq_engagement_percent")
        doubleAdapter.toJson(writer, value.freqEngagementPercent)
        writer.endObject()
    }

	/**
	 * The order of these names fixes the when indices in fromJson and the mask0 bit positions, so
	 * reordering or inserting names changes which property each key fills.
	 */
	private val options : JsonReader.Options =
		JsonReader.Options.of("open_rate",
			"click_rate",
			"bounce_rate",
			"optout_rate",
			"open_percent",
			"click_percent",
			"bounce_percent",
			"optout_percent",
			"avg_email_sent",
			"delivery_percent",
			"click_to_open_percent",
			"forward_percent",
			"spam_percent",
			"list_growth_percent",
			"avg_contacts_cnt",
			"freq_engagement_percent")

	/**
	 * Named for openRate, but it serves all fourteen Double properties for both reading and
	 * writing.
	 */
	private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(
		Double::class.javaObjectType,
		emptySet(),
		"openRate")
	
	/**
	 * Shared by avgEmailSent and avgContactsCnt.
	 */
	private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
		emptySet(),
		"avgEmailSent")
    /**
     * Volatile, so a constructor cached by one thread is seen by others. Threads that race may
     * each look it up, and the last write stores an equivalent constructor.
     */
    @Volatile
    private var constructorCache: Constructor<IndustryStatistics>? = null

    override fun toString(): String {
        return StringBuilder(40).append("GeneratedJsonAdapter(").append("IndustryStatistics").append(')').toString()
    }
}

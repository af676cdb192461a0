/*
 * Converts PartnerOwnerSummary to and from a JSON object keyed partnerUID and partnerType, handing
 * each value to a Long or String adapter obtained from the Moshi instance. fromJson reads keys in
 * any order, skips unknown ones and records in a bitmask which known keys appeared. When both keys
 * appear it calls the primary constructor. Otherwise it calls Kotlin's default-argument
 * constructor through reflection, caches it in constructorRef, and lets absent fields take their
 * declared defaults.
 */
package com.melvevex.appgateway.partner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PartnerOwnerSummaryJsonAdapter(moshi: Moshi) :
    JsonAdapter<PartnerOwnerSummary>() {
    /**
     * The position of each name here is the index selectName returns: 0 for partnerUID, 1 for
     * partnerType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("partnerUID", "partnerType")

    /**
     * Asking for the boxed Long type lets a JSON null be read as a null partnerUid.
     */
    private val partnerUidAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(), "partnerUid"
    )
    private val partnerTypeAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "partnerType"
    )
    /**
     * Filled on the first object that lacks a key; concurrent first calls may each look it up,
     * which only repeats equivalent work.
     */
    @Volatile
    private var constructorRef: Constructor<PartnerOwnerSummary>? = null

    /**
     * The capacity 41 is the exact length of the built string: 21 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PartnerOwnerSummary").append(')')
    }

    override fun fromJson(reader: JsonReader): PartnerOwnerSummary {
        reader.beginObject()
        var partnerUid: Long? = null
        var partnerType: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so it must be skipped before its
                    // value can be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    partnerUid = partnerUidAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    partnerType = partnerTypeAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
            }
        }
        reader.endObject()
        // With both bits cleared the mask equals ~3, which is 0xfffffffc, so both parsed values go
        // straight to the primary constructor.
        if (mask0 == 0xfffffffc.toInt())
            return PartnerOwnerSummary(
                partnerUid,
                partnerType
            )
        // Missing properties fall back to their defaults through the synthetic constructor
        val localConstructor = constructorRef ?: PartnerOwnerSummary::class.java.getDeclaredConstructor(
            Long::class.javaObjectType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Bits still set tell the constructor to use the default; for example, {"partnerUID":5}
        // leaves mask 0xfffffffe, so partnerType becomes null.
        return localConstructor.newInstance(
            partnerUid,
            partnerType,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PartnerOwnerSummary?) {
        // Callers that need to write a null must wrap this adapter with nullSafe(), which handles
        // null before this method runs.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("partnerUID")
        partnerUidAdapter.toJson(writer, value_.partnerUid)
        writer.name("partnerType")
        partnerTypeAdapter.toJson(writer, value_.partnerType)
        writer.endObject()
    }
}

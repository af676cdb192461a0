/*
 * Converts CombinationEmailDetails to and from JSON with Moshi, passing each value to a per-type
 * adapter built once in the constructor. fromJson accepts keys in any order by matching them
 * against options. It rejects an explicit null for the five required strings and for trialExpired
 * as soon as it reads one. A required string that is missing fails only after the object ends. A
 * bitmask records which of the two properties with defaults were present, and it decides whether
 * the plain constructor or Kotlin's defaults-aware constructor builds the object. toJson writes
 * the names in one fixed order.
 */
package com.melvevex.campaigns.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.melvevex.account.PhysicalAddress
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class CombinationEmailDetailsJsonAdapter(moshi: Moshi) :
    JsonAdapter<CombinationEmailDetails>() {
    /**
     * selectName returns the position of a name in this list, and the when branches 0 to 8 depend
     * on that, so adding or reordering a name means updating both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "subject", "preHeader", "selectedContactListsIds",
            "selectedSegmentId", "fromName", "fromEmail", "replyToEmail", "trialExpired",
            "physicalAddress"
        )

    /**
     * Shared by all five string properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, setOf(), "subject")

    /**
     * MutableList::class.java is java.util.List, so this requests a List<String> adapter that can
     * also read and write null.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            ),
            setOf(), "selectedContactListsIds"
        )

    /**
     * javaObjectType gives java.lang.Long, which lets null stand for "no segment", unlike the
     * primitive long.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter<Long?>(Long::class.javaObjectType, setOf(), "selectedSegmentId")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, setOf(), "trialExpired")

    private val nullablePhysicalAddressAdapter: JsonAdapter<PhysicalAddress?> =
        moshi.adapter<PhysicalAddress?>(
            PhysicalAddress::class.java,
            setOf(), "physicalAddress"
        )

    @Volatile
    private var constructorRef: Constructor<CombinationEmailDetails>? = null

    override fun fromJson(reader: JsonReader): CombinationEmailDetails {
        var subject: String? = null
        var preHeader: String? = null
        var selectedContactListsIds: List<String>? = null
        var selectedSegmentId: Long? = null
        var fromName: String? = null
        var fromEmail: String? = null
        var replyToEmail: String? = null
        var trialExpired: Boolean? = false
        var physicalAddress: PhysicalAddress? = null
        // All bits start set, meaning every defaulted property counts as absent. Clearing bit 7
        // (0x80) or bit 8 (0x100) marks trialExpired or physicalAddress as read, matching their
        // positions among the constructor parameters.
        var mask0 = -1
        reader.beginObject()
        // A key that appears twice simply overwrites its earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    subject =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "subject", "subject",
                            reader
                        )

                1 ->
                    preHeader =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "preHeader", "preHeader",
                            reader
                        )

                // The list and segment id have no defaults, so they leave no trace in the mask; an
                // absent key and a JSON null both give null.
                2 -> selectedContactListsIds = listOfStringAdapter.fromJson(reader)
                3 -> {
                    selectedSegmentId = nullableLongAdapter.fromJson(reader)
                }

                4 ->
                    fromName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "fromName", "fromName",
                            reader
                        )

                5 ->
                    fromEmail =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "fromEmail",
                            "fromEmail", reader
                        )

                6 ->
                    replyToEmail =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "replyToEmail",
                            "replyToEmail", reader
                        )

                7 -> {
                    trialExpired =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "trialExpired",
                                "trialExpired", reader
                            )
                    // Done only after a non-null boolean is read, so a null value throws before
                    // the bit is cleared.
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    physicalAddress = nullablePhysicalAddressAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, so null is passed on instead of
                    // the default, which gives the same result.
                    mask0 = mask0 and 0x100.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both defaulted properties were present: call the full constructor directly.
        if (mask0 == 0x180.inv()) {
            // For example, -1 with 0x80 and 0x100 cleared equals 0x180.inv(). The !! cannot fail
            // here because trialExpired was assigned a non-null value on this path.
            return CombinationEmailDetails(
                subject =
                    subject ?: throw Util.missingProperty("subject", "subject", reader),
                preHeader =
                    preHeader ?: throw Util.missingProperty("preHeader", "preHeader", reader),
                selectedContactListsIds = selectedContactListsIds,
                selectedSegmentId = selectedSegmentId,
                fromName =
                    fromName ?: throw Util.missingProperty("fromName", "fromName", reader),
                fromEmail =
                    fromEmail ?: throw Util.missingProperty("fromEmail", "fromEmail", reader),
                replyToEmail =
                    replyToEmail ?: throw Util.missingProperty("replyToEmail", "replyToEmail", reader),
                trialExpired = trialExpired!!,
                physicalAddress = physicalAddress
            )
        } else {
            // For example, if only trialExpired was present, mask0 is 0x80.inv() with bit 8 still
            // set, so this constructor applies physicalAddress's default. Its signature is the
            // nine property types, an Int mask and the marker class.
            val localConstructor: Constructor<CombinationEmailDetails> =
                this.constructorRef ?: CombinationEmailDetails::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, List::class.java, Long::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, Boolean::class.java,
                    PhysicalAddress::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // The required strings are checked again here so a missing one throws before any
            // instance exists; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                subject ?: throw Util.missingProperty("subject", "subject", reader),
                preHeader ?: throw Util.missingProperty("preHeader", "preHeader", reader),
                selectedContactListsIds,
                selectedSegmentId,
                fromName ?: throw Util.missingProperty("fromName", "fromName", reader),
                fromEmail ?: throw Util.missingProperty("fromEmail", "fromEmail", reader),
                replyToEmail ?: throw Util.missingProperty("replyToEmail", "replyToEmail", reader),
                trialExpired, physicalAddress, mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CombinationEmailDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is fixed no matter what order the input used; null properties are still
        // passed to their adapters.
        writer.beginObject()
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("preHeader")
        stringAdapter.toJson(writer, value_.preHeader)
        writer.name("selectedContactListsIds")
        listOfStringAdapter.toJson(writer, value_.selectedContactListsIds)
        writer.name("selectedSegmentId")
        nullableLongAdapter.toJson(writer, value_.selectedSegmentId)
        writer.name("fromName")
        stringAdapter.toJson(writer, value_.fromName)
        writer.name("fromEmail")
        stringAdapter.toJson(writer, value_.fromEmail)
        writer.name("replyToEmail")
        stringAdapter.toJson(writer, value_.replyToEmail)
        writer.name("trialExpired")
        booleanAdapter.toJson(writer, value_.trialExpired)
        writer.name("physicalAddress")
        nullablePhysicalAddressAdapter.toJson(writer, value_.physicalAddress)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact length of the result, so the builder never has to grow.
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("CombinationEmailDetails").append(')')
        }
    }
}

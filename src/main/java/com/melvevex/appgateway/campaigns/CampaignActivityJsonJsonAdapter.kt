/*
 * Converts CampaignActivityJson to and from JSON objects with Moshi, passing each property's value
 * to a typed adapter obtained once from the Moshi instance at construction. Reading stores every
 * recognised name in a local variable and records in a bit mask which of the eight optional
 * properties appeared. It then builds the object through the normal constructor when all eight
 * appeared, or otherwise through Kotlin's defaults constructor, looked up by reflection and
 * cached. A required property that is missing or read as null raises a Moshi error instead of
 * producing an object. Writing emits all twenty-three names in the same order as the read options.
 */
package com.melvevex.appgateway.campaigns

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("SimpleRedundantLet", "unused")
class CampaignActivityJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CampaignActivityJson>() {
    /**
     * The position of each name is the index selectName returns, so it must stay in step with the
     * when branches in fromJson: index 0 is timezone and 22 is inputSource. The same positions are
     * the bit numbers cleared in mask0 and the order of the constructor parameters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timezone",
	      "sourceName", "statusHistorySeqId", "isPrimary", "assignmentListId",
	      "endAt", "campaignActivityId", "campaignId", "executionListIds",
	      "externalId", "authoringSystem", "documentCollectionId", "productId",
	      "startOn", "messageCode", "currentStatus", "properties", "type",
	      "description", "name", "modifiedOn", "createdOn", "inputSource")

    /**
     * Serves the optional text properties, whose null results are kept as null;
     * requiredStringAdapter is built for the same String type, and the two differ only in the null
     * checks at their call sites.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "timezone")

    /**
     * Built for Kotlin's Long::class.java, which is the primitive long type, and shared by every
     * required long property; each read result is still checked, and a null result raises
     * unexpectedNull.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "statusHistorySeqId")

    /**
     * Only isPrimary uses this adapter; that property is required, so a null result is rejected.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isPrimary")

    /**
     * Uses the boxed Long type, unlike longAdapter, so endAt and startOn can carry null in both
     * directions.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "endAt")

    /**
     * Used for the four required text properties campaignActivityId, campaignId, name and
     * inputSource, where a null result raises unexpectedNull.
     */
    private val requiredStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "campaignActivityId")

    /**
     * Reads executionListIds as a list of boxed Long elements; a null list is rejected at the call
     * site.
     */
    private val longListAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
	      emptySet(), "executionListIds")

    /**
     * Primitive int adapter shared by authoringSystem, currentStatus and type, all of which are
     * required.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "authoringSystem")

    /**
     * String-to-String map for properties, which is optional and tracked by bit 16 of the mask.
     */
    private val propertiesAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
	      String::class.java), emptySet(), "properties")

    /**
     * Holds the reflective defaults constructor after its first lookup, so later reads skip
     * getDeclaredConstructor. Volatile makes a stored value visible to other threads. Two first
     * reads running at once may both look it up and store it, and each uses its own local copy.
     */
    @Volatile
    private var constructorCache: Constructor<CampaignActivityJson>? = null

    /**
     * The capacity 42 is the exact length of the result: 21 characters for GeneratedJsonAdapter(
     * plus 20 for CampaignActivityJson plus the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CampaignActivityJson").append(')')
    }

    /**
     * Every local starts as null so that a name never seen can be told apart from one that was
     * read. Required values are checked only after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): CampaignActivityJson {
        var timezone: String? = null
        var sourceName: String? = null
        var statusHistorySeqId: Long? = null
        var isPrimary: Boolean? = null
        var assignmentListId: Long? = null
        var endAt: Long? = null
        var campaignActivityId: String? = null
        var campaignId: String? = null
        var executionListIds: List<Long>? = null
        var externalId: String? = null
        var authoringSystem: Int? = null
        var documentCollectionId: String? = null
        var productId: Long? = null
        var startOn: Long? = null
        var messageCode: Long? = null
        var currentStatus: Int? = null
        var properties: Map<String, String>? = null
        var type: Int? = null
        var description: String? = null
        var name: String? = null
        var modifiedOn: Long? = null
        var createdOn: Long? = null
        var inputSource: String? = null
        // All 32 bits start set, and a bit is cleared only when an optional property's name is
        // seen, whatever its value. Set bits later tell the defaults constructor which parameters
        // to fill with their defaults.
        var mask0 = -1
        reader.beginObject()
        // A repeated name overwrites the earlier value, and its mask bit is simply cleared again,
        // so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    timezone = this.stringAdapter.fromJson(reader)
                    // 0xFFFFFFFE clears bit 0 and keeps every other bit. A value read as null
                    // still clears the bit, so timezone then becomes null rather than the
                    // constructor's default.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    sourceName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    // Required properties leave mask0 alone. A null read fails at once with
                    // unexpectedNull, while an absent name is caught after the loop with
                    // missingProperty.
                    statusHistorySeqId = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("statusHistorySeqId", "statusHistorySeqId", reader)
                }
                3 -> {
                    isPrimary = this.booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isPrimary", "isPrimary", reader)
                }
                4 -> {
                    assignmentListId = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("assignmentListId", "assignmentListId", reader)
                }
                5 -> {
                    endAt = this.nullableLongAdapter.fromJson(reader)
                    // endAt is parameter 5, so 0xFFFFFFDF clears bit 5. The other optional
                    // properties follow the same rule with bits 9, 11, 13, 16 and 18.
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    campaignActivityId = this.requiredStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("campaignActivityId", "campaignActivityId", reader)
                }
                7 -> {
                    campaignId = this.requiredStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("campaignId", "campaignId", reader)
                }
                8 -> {
                    executionListIds = this.longListAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("executionListIds", "executionListIds", reader)
                }
                9 -> {
                    externalId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    authoringSystem = this.intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("authoringSystem", "authoringSystem", reader)
                }
                11 -> {
                    documentCollectionId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    productId = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("productId", "productId", reader)
                }
                13 -> {
                    startOn = this.nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    messageCode = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("messageCode", "messageCode", reader)
                }
                15 -> {
                    currentStatus = this.intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currentStatus", "currentStatus", reader)
                }
                16 -> {
                    // If the properties name appears, even with a null value, bit 16 is cleared
                    // and the read result replaces the constructor default.
                    properties = this.propertiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    type = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                18 -> {
                    description = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    name = this.requiredStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                }
                20 -> {
                    modifiedOn = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("modifiedOn", "modifiedOn", reader)
                }
                21 -> {
                    createdOn = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("createdOn", "createdOn", reader)
                }
                22 -> {
                    inputSource = this.requiredStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("inputSource", "inputSource", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed. Otherwise the next selectName
                    // would be positioned on an unread value instead of a name.
                    reader.skipValue()
                }
            }
        }
        // Reached only after every name and value in the object has been consumed, so the reader
        // ends just past the closing brace.
        reader.endObject()
        // 0xFFFAD5DC is -1 with bits 0, 1, 5, 9, 11, 13, 16 and 18 cleared (together 0x52A23),
        // which means every optional name was seen. Example: input lacking only description leaves
        // bit 18 set, giving 0xFFFED5DC, so the reflective path below runs instead.
        if (mask0 == 0xFFFAD5DC.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CampaignActivityJson(
                timezone = timezone,
                sourceName = sourceName,
                statusHistorySeqId = statusHistorySeqId ?:
                    throw Util.missingProperty("statusHistorySeqId", "statusHistorySeqId", reader),
                isPrimary = isPrimary ?:
                    throw Util.missingProperty("isPrimary", "isPrimary", reader),
                assignmentListId = assignmentListId ?:
                    throw Util.missingProperty("assignmentListId", "assignmentListId", reader),
                endAt = endAt,
                campaignActivityId = campaignActivityId ?:
                    throw Util.missingProperty("campaignActivityId", "campaignActivityId", reader),
                campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader),
                executionListIds = executionListIds ?:
                    throw Util.missingProperty("executionListIds", "executionListIds", reader),
                externalId = externalId,
                authoringSystem = authoringSystem ?:
                    throw Util.missingProperty("authoringSystem", "authoringSystem", reader),
                documentCollectionId = documentCollectionId,
                productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
                startOn = startOn,
                messageCode = messageCode ?: throw Util.missingProperty("messageCode", "messageCode", reader),
                currentStatus = currentStatus ?:
                    throw Util.missingProperty("currentStatus", "currentStatus", reader),
                properties = properties,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                description = description,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                modifiedOn = modifiedOn ?: throw Util.missingProperty("modifiedOn", "modifiedOn", reader),
                createdOn = createdOn ?: throw Util.missingProperty("createdOn", "createdOn", reader),
                inputSource = inputSource ?: throw Util.missingProperty("inputSource", "inputSource", reader)
            )
        }
        // Some defaults are missing, invoke the synthetic defaults constructor reflectively
        val localConstructor = this.constructorCache ?: CampaignActivityJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
	              Long::class.java, Boolean::class.java, Long::class.java, Long::class.javaObjectType,
	              String::class.java, String::class.java, List::class.java, String::class.java,
	              Int::class.java, String::class.java, Long::class.java, Long::class.javaObjectType,
	              Long::class.java, Int::class.java, Map::class.java, Int::class.java, String::class.java,
	              String::class.java, Long::class.java, Long::class.java, String::class.java,
	              Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // The lookup runs only while the cache is empty. Its parameter list is the 23 property
            // types in constructor order, followed by the int mask and the
            // DefaultConstructorMarker that Kotlin appends to constructors with default arguments.
            this.constructorCache = it
        }
        // Passes mask0 so the constructor uses its own default wherever an optional bit is still
        // set, and passes null for the marker argument. Arguments are evaluated before the call,
        // so a missing required property throws missingProperty before any instance is created.
        // Exceptions thrown inside the constructor reach the caller wrapped by Java reflection.
        return localConstructor.newInstance(timezone, sourceName,
	          statusHistorySeqId ?: throw Util.missingProperty("statusHistorySeqId", "statusHistorySeqId", reader),
	          isPrimary ?: throw Util.missingProperty("isPrimary", "isPrimary", reader),
	          assignmentListId ?:
	              throw Util.missingProperty("assignmentListId", "assignmentListId", reader), endAt,
	          campaignActivityId ?:
	              throw Util.missingProperty("campaignActivityId", "campaignActivityId", reader),
	          campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader), executionListIds ?:
	              throw Util.missingProperty("executionListIds", "executionListIds", reader), externalId,
	          authoringSystem ?:
	              throw Util.missingProperty("authoringSystem", "authoringSystem", reader), documentCollectionId,
	          productId ?: throw Util.missingProperty("productId", "productId", reader), startOn,
	          messageCode ?: throw Util.missingProperty("messageCode", "messageCode", reader), currentStatus ?:
	              throw Util.missingProperty("currentStatus", "currentStatus", reader), properties, type ?:
	              throw Util.missingProperty("type", "type", reader), description, name ?:
	              throw Util.missingProperty("name", "name", reader), modifiedOn ?:
	              throw Util.missingProperty("modifiedOn", "modifiedOn", reader), createdOn ?:
	              throw Util.missingProperty("createdOn", "createdOn", reader), inputSource ?:
	              throw Util.missingProperty("inputSource", "inputSource", reader), mask0, null)
    }

    /**
     * A null value_ is rejected before anything is written, so the writer is left unchanged.
     * Otherwise every property name is written unconditionally, in the same order as options,
     * through the same adapters that fromJson uses.
     */
    override fun toJson(writer: JsonWriter, value_: CampaignActivityJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timezone")
        this.stringAdapter.toJson(writer, value_.timezone)
        writer.name("sourceName")
        this.stringAdapter.toJson(writer, value_.sourceName)
        writer.name("statusHistorySeqId")
        this.longAdapter.toJson(writer, value_.statusHistorySeqId)
        writer.name("isPrimary")
        this.booleanAdapter.toJson(writer, value_.isPrimary)
        writer.name("assignmentListId")
        this.longAdapter.toJson(writer, value_.assignmentListId)
        writer.name("endAt")
        // endAt and startOn go through the boxed adapter so a null Long can be handed to it. The
        // other long properties use the primitive-type adapter.
        this.nullableLongAdapter.toJson(writer, value_.endAt)
        writer.name("campaignActivityId")
        this.requiredStringAdapter.toJson(writer, value_.campaignActivityId)
        writer.name("campaignId")
        this.requiredStringAdapter.toJson(writer, value_.campaignId)
        writer.name("executionListIds")
        this.longListAdapter.toJson(writer, value_.executionListIds)
        writer.name("externalId")
        this.stringAdapter.toJson(writer, value_.externalId)
        writer.name("authoringSystem")
        this.intAdapter.toJson(writer, value_.authoringSystem)
        writer.name("documentCollectionId")
        this.stringAdapter.toJson(writer, value_.documentCollectionId)
        writer.name("productId")
        this.longAdapter.toJson(writer, value_.productId)
        writer.name("startOn")
        this.nullableLongAdapter.toJson(writer, value_.startOn)
        writer.name("messageCode")
        this.longAdapter.toJson(writer, value_.messageCode)
        writer.name("currentStatus")
        this.intAdapter.toJson(writer, value_.currentStatus)
        writer.name("properties")
        this.propertiesAdapter.toJson(writer, value_.properties)
        writer.name("type")
        this.intAdapter.toJson(writer, value_.type)
        writer.name("description")
        this.stringAdapter.toJson(writer, value_.description)
        writer.name("name")
        this.requiredStringAdapter.toJson(writer, value_.name)
        writer.name("modifiedOn")
        this.longAdapter.toJson(writer, value_.modifiedOn)
        writer.name("createdOn")
        this.longAdapter.toJson(writer, value_.createdOn)
        writer.name("inputSource")
        this.requiredStringAdapter.toJson(writer, value_.inputSource)
        // Closes the object opened by beginObject above. The two calls must stay paired for the
        // writer to accept any values that follow.
        writer.endObject()
    }
}

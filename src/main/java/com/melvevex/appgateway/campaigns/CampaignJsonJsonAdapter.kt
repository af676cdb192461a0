/*
 * Reads and writes CampaignJson as a JSON object with sixteen named fields, using one Moshi
 * sub-adapter per field type, each created once in the constructor. fromJson walks the object's
 * keys and stores each value in a local. It also clears a bit in mask0 for each optional key it
 * sees. After endObject it checks the required fields and uses the mask to pick a constructor.
 * toJson writes every field in a fixed order. The only state kept between calls is the cached
 * reflective constructor.
 */
package com.melvevex.appgateway.campaigns

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CampaignJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignJson>() {
  /**
   * The key order here sets the indexes that selectName returns, so both the when branches and the
   * mask bits (bit n for index n) depend on it. Adding or reordering a name means updating both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adjustedTs",
      "startAt", "primaryActivityId", "currentStatus", "campaignId", "folderId",
      "marketingPlanId", "defaultFlag", "statusHistorySeqId", "properties", "type",
      "description", "name", "createdOn", "modifiedOn", "inputSource")

  /**
   * One adapter per type is shared by several fields; for example, longAdapter serves adjustedTs,
   * statusHistorySeqId, createdOn and modifiedOn.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "adjustedTs")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "startAt")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "primaryActivityId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "currentStatus")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "campaignId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "defaultFlag")

  private val mapAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, String::class.java), emptySet(), "properties")

  @Volatile
  private var constructorCache: Constructor<CampaignJson>? = null

  /**
   * An explicit null for a required key throws unexpectedNull at once. A required key that is
   * absent throws missingProperty only after the whole object has been read. Repeated keys
   * overwrite earlier ones, so the last value wins.
   */
  override fun fromJson(reader: JsonReader): CampaignJson {
    var adjustedTs: Long? = null
    var startAt: Long? = null
    var primaryActivityId: String? = null
    var currentStatus: Int? = null
    var campaignId: String? = null
    var folderId: String? = null
    var marketingPlanId: String? = null
    var defaultFlag: Boolean? = null
    var statusHistorySeqId: Long? = null
    var properties: Map<String, String>? = null
    var type: Int? = null
    var description: String? = null
    var name: String? = null
    var createdOn: Long? = null
    var modifiedOn: Long? = null
    var inputSource: String? = null
    // All 32 bits start set. Bits 1, 2, 9, 11 and 15 (startAt, primaryActivityId, properties,
    // description, inputSource) are cleared when that key is present, even if its value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // On a miss, selectName leaves the unmatched name in the reader, so both the name and
          // its value must be skipped to ignore an unknown key.
          reader.skipName()
          reader.skipValue()
        }
        // The required fields clear no mask bit; whether they are present is checked later through
        // their locals being non-null.
        0 -> adjustedTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adjustedTs", "adjustedTs",
            reader)
        1 -> {
          startAt = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          primaryActivityId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> currentStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentStatus",
            "currentStatus", reader)
        4 -> campaignId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaignId", "campaignId",
            reader)
        5 -> folderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("folderId", "folderId",
            reader)
        6 -> marketingPlanId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("marketingPlanId", "marketingPlanId", reader)
        7 -> defaultFlag = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultFlag",
            "defaultFlag", reader)
        8 -> statusHistorySeqId = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("statusHistorySeqId", "statusHistorySeqId", reader)
        9 -> {
          properties = mapAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        11 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        13 -> createdOn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdOn", "createdOn",
            reader)
        14 -> modifiedOn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modifiedOn", "modifiedOn",
            reader)
        15 -> {
          inputSource = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008000.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // 0xffff75f9 is -1 with exactly the five optional bits cleared (0x2|0x4|0x200|0x800|0x8000 =
    // 0x8a06). This branch therefore runs only when every optional key appeared, so the primary
    // constructor can take the values as read. Example: an object lacking startAt and description
    // leaves mask0 at 0xffff7dfb and goes to the else branch.
    if (mask0 == 0xffff75f9.toInt()) {
      return CampaignJson(
          adjustedTs = adjustedTs ?: throw Util.missingProperty("adjustedTs", "adjustedTs", reader),
          startAt = startAt,
          primaryActivityId = primaryActivityId,
          currentStatus = currentStatus ?: throw Util.missingProperty("currentStatus", "currentStatus", reader),
          campaignId = campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader),
          folderId = folderId ?: throw Util.missingProperty("folderId", "folderId", reader),
          marketingPlanId = marketingPlanId ?: throw Util.missingProperty("marketingPlanId", "marketingPlanId",
              reader),
          defaultFlag = defaultFlag ?: throw Util.missingProperty("defaultFlag", "defaultFlag", reader),
          statusHistorySeqId = statusHistorySeqId ?: throw Util.missingProperty("statusHistorySeqId",
              "statusHistorySeqId", reader),
          properties = properties,
          type = type ?: throw Util.missingProperty("type", "type", reader),
          description = description,
          name = name ?: throw Util.missingProperty("name", "name", reader),
          createdOn = createdOn ?: throw Util.missingProperty("createdOn", "createdOn", reader),
          modifiedOn = modifiedOn ?: throw Util.missingProperty("modifiedOn", "modifiedOn", reader),
          inputSource = inputSource
      )
    } else {
      // These parameter types must match CampaignJson's primary constructor in order, followed by
      // the Int mask and the marker that Kotlin adds to its synthetic default-arguments
      // constructor. If a field's type or position changes, getDeclaredConstructor throws.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorCache ?:
          CampaignJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Map::class.java,
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorCache = it
      }
      // For each defaulted parameter whose mask bit is still set, Kotlin's synthetic constructor
      // uses the declared default instead of the passed value, so an absent optional key gets its
      // default (null here).
      return localConstructor.newInstance(
          adjustedTs ?: throw Util.missingProperty("adjustedTs", "adjustedTs", reader),
          startAt,
          primaryActivityId,
          currentStatus ?: throw Util.missingProperty("currentStatus", "currentStatus", reader),
          campaignId ?: throw Util.missingProperty("campaignId", "campaignId", reader),
          folderId ?: throw Util.missingProperty("folderId", "folderId", reader),
          marketingPlanId ?: throw Util.missingProperty("marketingPlanId", "marketingPlanId", reader),
          defaultFlag ?: throw Util.missingProperty("defaultFlag", "defaultFlag", reader),
          statusHistorySeqId ?: throw Util.missingProperty("statusHistorySeqId", "statusHistorySeqId", reader),
          properties,
          type ?: throw Util.missingProperty("type", "type", reader),
          description,
          name ?: throw Util.missingProperty("name", "name", reader),
          createdOn ?: throw Util.missingProperty("createdOn", "createdOn", reader),
          modifiedOn ?: throw Util.missingProperty("modifiedOn", "modifiedOn", reader),
          inputSource,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value: CampaignJson?) {
    if (value == null) {
      // This adapter is not null-safe by contract; callers holding a nullable value must wrap it
      // with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on every call. For the nullable fields, whether a null value appears as
    // a key depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("adjustedTs")
    this.longAdapter.toJson(writer, value.adjustedTs)
    writer.name("startAt")
    this.nullableLongAdapter.toJson(writer, value.startAt)
    writer.name("primaryActivityId")
    this.nullableStringAdapter.toJson(writer, value.primaryActivityId)
    writer.name("currentStatus")
    this.intAdapter.toJson(writer, value.currentStatus)
    writer.name("campaignId")
    this.stringAdapter.toJson(writer, value.campaignId)
    writer.name("folderId")
    this.stringAdapter.toJson(writer, value.folderId)
    writer.name("marketingPlanId")
    this.stringAdapter.toJson(writer, value.marketingPlanId)
    writer.name("defaultFlag")
    this.booleanAdapter.toJson(writer, value.defaultFlag)
    writer.name("statusHistorySeqId")
    this.longAdapter.toJson(writer, value.statusHistorySeqId)
    writer.name("properties")
    this.mapAdapter.toJson(writer, value.properties)
    writer.name("type")
    this.intAdapter.toJson(writer, value.type)
    writer.name("description")
    this.nullableStringAdapter.toJson(writer, value.description)
    writer.name("name")
    this.stringAdapter.toJson(writer, value.name)
    writer.name("createdOn")
    this.longAdapter.toJson(writer, value.createdOn)
    writer.name("modifiedOn")
    this.longAdapter.toJson(writer, value.modifiedOn)
    writer.name("inputSource")
    this.nullableStringAdapter.toJson(writer, value.inputSource)
    writer.endObject()
  }

  /**
   * 34 is the exact length of "GeneratedJsonAdapter(CampaignJson)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CampaignJson").append(')')
    }
}

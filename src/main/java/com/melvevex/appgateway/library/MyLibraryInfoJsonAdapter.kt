/*
 * Converts MyLibraryInfo to and from a JSON object with snake_case keys, using Moshi adapters that
 * are looked up once at construction. fromJson collects values into nullable locals while it scans
 * the object, then builds MyLibraryInfo and throws if a required key was absent. toJson writes
 * every property back under the same keys. The order of names in options must match the when
 * branches in fromJson, because selectName returns a position in that list.
 */
package com.melvevex.appgateway.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MyLibraryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MyLibraryInfo>() {
  /**
   * Positions 0 to 7 here are the branch numbers in fromJson. For example, "usage_summary" is 3,
   * so reordering this list without the branches would store values in the wrong locals.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency",
      "max_free_file_num", "max_premium_space_limit", "usage_summary", "max_upload_size_limit",
      "pro_stock_image_price", "can_upgrade", "is_toolkit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currency")

  /**
   * This one Long adapter is shared by max_free_file_num, max_premium_space_limit and
   * max_upload_size_limit, although the last argument names only the first of them.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "maxFreeFileNum")

  private val usageSummaryAdapter: JsonAdapter<UsageSummary> = moshi.adapter(UsageSummary::class.java,
      emptySet(), "usageSummary")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "canUpgrade")

  /**
   * Capacity 35 is the exact length of "GeneratedJsonAdapter(MyLibraryInfo)": 21 + 13 + 1
   * characters.
   */
  public override fun toString(): String = StringBuilder(35)
      .append("GeneratedJsonAdapter(").append("MyLibraryInfo").append(')')
      .toString()

  public override fun fromJson(reader: JsonReader): MyLibraryInfo {
    // Each local starts null, so after the loop null means the key never appeared or, for currency
    // and proStockImagePrice, that it arrived as null.
    var currency: String? = null
    var maxFreeFileNum: Long? = null
    var maxPremiumSpaceLimit: Long? = null
    var usageSummary: UsageSummary? = null
    var maxUploadSizeLimit: Long? = null
    var proStockImagePrice: String? = null
    var canUpgrade: Boolean? = null
    var isToolkit: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped together with their whole value. A repeated key is
      // read again, and the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // currency and pro_stock_image_price have no null check, so a JSON null or a missing key
        // leaves them null in the result.
        0 -> currency = stringAdapter.fromJson(reader)
        // For a required field, a null from the adapter fails at once through Util.unexpectedNull,
        // which names both the property and the JSON key.
        1 -> maxFreeFileNum = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxFreeFileNum",
            "max_free_file_num", reader)
        2 -> maxPremiumSpaceLimit = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxPremiumSpaceLimit",
            "max_premium_space_limit", reader)
        3 -> usageSummary = usageSummaryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usageSummary",
            "usage_summary", reader)
        4 -> maxUploadSizeLimit = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxUploadSizeLimit",
            "max_upload_size_limit", reader)
        5 -> proStockImagePrice = stringAdapter.fromJson(reader)
        6 -> canUpgrade = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canUpgrade", "can_upgrade",
            reader)
        7 -> isToolkit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isToolkit", "is_toolkit", reader)
      }
    }
    reader.endObject()
    // A required field that is still null here was never present, so Util.missingProperty throws.
    // The two optional strings pass through as they are.
    return MyLibraryInfo(
        currency = currency,
        maxFreeFileNum = maxFreeFileNum ?: throw Util.missingProperty("maxFreeFileNum", "max_free_file_num",
            reader),
        maxPremiumSpaceLimit = maxPremiumSpaceLimit ?: throw Util.missingProperty("maxPremiumSpaceLimit",
            "max_premium_space_limit", reader),
        usageSummary = usageSummary ?: throw Util.missingProperty("usageSummary", "usage_summary", reader),
        maxUploadSizeLimit = maxUploadSizeLimit ?: throw Util.missingProperty("maxUploadSizeLimit",
            "max_upload_size_limit", reader),
        proStockImagePrice = proStockImagePrice,
        canUpgrade = canUpgrade ?: throw Util.missingProperty("canUpgrade", "can_upgrade", reader),
        isToolkit = isToolkit ?: throw Util.missingProperty("isToolkit", "is_toolkit", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MyLibraryInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, and each property goes through the same
    // adapter that reads it.
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("max_free_file_num")
    longAdapter.toJson(writer, value_.maxFreeFileNum)
    writer.name("max_premium_space_limit")
    longAdapter.toJson(writer, value_.maxPremiumSpaceLimit)
    writer.name("usage_summary")
    usageSummaryAdapter.toJson(writer, value_.usageSummary)
    writer.name("max_upload_size_limit")
    longAdapter.toJson(writer, value_.maxUploadSizeLimit)
    writer.name("pro_stock_image_price")
    stringAdapter.toJson(writer, value_.proStockImagePrice)
    writer.name("can_upgrade")
    booleanAdapter.toJson(writer, value_.canUpgrade)
    writer.name("is_toolkit")
    booleanAdapter.toJson(writer, value_.isToolkit)
    writer.endObject()
  }
}

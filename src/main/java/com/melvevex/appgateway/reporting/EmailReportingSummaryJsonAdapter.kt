/*
 * Converts EmailReportingSummary to and from a JSON object with snake_case keys. fromJson reads
 * each known key through a per-field delegate adapter into a local variable and records which of
 * the four optional keys (order_info, campaigns, performing_campaigns, performing_links) appeared
 * in a bit mask. It then builds the object in one of two ways. If all four appeared, it calls the
 * constructor directly. Otherwise it reflectively calls Kotlin's default-argument constructor, so
 * that absent keys take their declared defaults. toJson writes all eleven keys in a fixed order,
 * and the reflective constructor is cached in a field shared by every call.
 */
package com.melvevex.appgateway.reporting

import app.analytics.OverLimitKind
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is resolved from moshi once, when this adapter is constructed, and reused
 * for every read and write.
 */
internal class EmailReportingSummaryJsonAdapter(moshi: Moshi) :
    JsonAdapter<EmailReportingSummary>() {

  /**
   * Each key's position here is the index that selectName returns, and fromJson's when branches
   * rely on it, so reordering or inserting keys must be mirrored there; unlisted keys yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "account_id",
      "stats",
      "percents",
      "precision_one_percents",
      "click_rate_method",
      "start_date",
      "end_date",
      "order_info",
      "campaigns",
      "performing_campaigns",
      "performing_links"
  )

  private val accountIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "accountId")

  /**
   * Generic type arguments need boxed classes, hence javaObjectType for the map value types.
   */
  private val statsAdapter: JsonAdapter<Map<String, Long>> = moshi.adapter(
      Types.newParameterizedType(Map::class.java, String::class.java,
      Long::class.javaObjectType), emptySet(), "stats")

  private val percentsAdapter: JsonAdapter<Map<String, Int>> = moshi.adapter(
      Types.newParameterizedType(Map::class.java, String::class.java,
      Int::class.javaObjectType), emptySet(), "percents")

  private val precisionOnePercentsAdapter: JsonAdapter<Map<String, Float>> = moshi.adapter(
      Types.newParameterizedType(Map::class.java, String::class.java,
      Float::class.javaObjectType), emptySet(), "precisionOnePercents")

  private val clickRateMethodAdapter: JsonAdapter<OverLimitKind?> = moshi.adapter(
      OverLimitKind::class.java, emptySet(), "clickRateMethod")

  /**
   * This single String adapter serves both start_date and end_date, for reading and for writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "startDate")

  private val orderInfoAdapter: JsonAdapter<OrderInfo> = moshi.adapter(OrderInfo::class.java,
      emptySet(), "orderInfo")

  private val campaignsAdapter: JsonAdapter<List<CampaignInfo>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, CampaignInfo::class.java), emptySet(), "campaigns")

  private val performingCampaignsAdapter: JsonAdapter<PerformingCampaigns> = moshi.adapter(
      PerformingCampaigns::class.java, emptySet(), "performingCampaigns")

  private val performingLinksAdapter: JsonAdapter<PerformingLinks> = moshi.adapter(
      PerformingLinks::class.java, emptySet(), "performingLinks")

  /**
   * Filled in lazily on the first read in which some optional key is absent. Volatile lets other
   * threads see it once set. Threads racing on it may each look it up, and either result is
   * usable.
   */
  @Volatile
  private var cachedConstructor: Constructor<EmailReportingSummary>? = null

  /**
   * Required keys are checked twice: an explicit JSON null throws unexpectedNull at once, and a
   * key that never appears throws missingProperty after the object ends.
   */
  override fun fromJson(reader: JsonReader): EmailReportingSummary {
    var accountId: Long? = null
    var stats: Map<String, Long>? = null
    var percents: Map<String, Int>? = null
    var precisionOnePercents: Map<String, Float>? = null
    var clickRateMethod: OverLimitKind? = null
    var startDate: String? = null
    var endDate: String? = null
    var orderInfo: OrderInfo? = null
    var campaigns: List<CampaignInfo>? = null
    var performingCampaigns: PerformingCampaigns? = null
    var performingLinks: PerformingLinks? = null
    // Starts with every bit set; bits 0x80, 0x100, 0x200 and 0x400 match constructor parameters 7
    // to 10 and are cleared when that key is read.
    var mask0 = -1

    reader.beginObject()

    while (reader.hasNext()) {

      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed with their values so the reader stays aligned on the next
          // name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          accountId = accountIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountId",
              "account_id", reader)

        }
        1 -> {
          stats = statsAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("stats", "stats", reader)

        }
        2 -> {
          percents = percentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percents",
              "percents", reader)


        }
        3 -> {
          precisionOnePercents = precisionOnePercentsAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("precisionOnePercents", "precision_one_percents", reader)
        }
        4 -> {
          clickRateMethod = clickRateMethodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickRateMethod",
              "click_rate_method", reader)


        }
        5 -> {
          startDate = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("startDate", "start_date", reader)

        }
        6 -> {
          endDate = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("endDate", "end_date", reader)

        }
        7 -> {
          // Optional values may be null; clearing the bit marks the key as supplied, so an
          // explicit null replaces any default.
          orderInfo = orderInfoAdapter.fromJson(reader)
          mask0 = mask0 and (0x80).inv()
        }
        8 -> {
          campaigns = campaignsAdapter.fromJson(reader)
          mask0 = mask0 and (0x100).inv()
        }
        9 -> {
          performingCampaigns = performingCampaignsAdapter.fromJson(reader)
          mask0 = mask0 and (0x200).inv()
        }
        10 -> {
          performingLinks = performingLinksAdapter.fromJson(reader)
          mask0 = mask0 and (0x400).inv()
        }
      }
    }
    reader.endObject()
    // -1921 is -1 with 0x780 cleared (0x80+0x100+0x200+0x400 = 1920), meaning all four optional
    // keys appeared. Required keys never touch the mask, so only this case skips reflection.
    if (mask0 == -1921) {
      return EmailReportingSummary(
          accountId = accountId ?: throw Util.missingProperty("accountId", "account_id", reader),
          stats = stats ?: throw Util.missingProperty("stats", "stats", reader),
          percents = percents ?: throw Util.missingProperty("percents", "percents", reader),
          precisionOnePercents = precisionOnePercents
              ?: throw Util.missingProperty("precisionOnePercents", "precision_one_percents", reader),
          clickRateMethod = clickRateMethod
              ?: throw Util.missingProperty("clickRateMethod", "click_rate_method", reader),
          startDate = startDate ?: throw Util.missingProperty("startDate", "start_date", reader),
          endDate = endDate ?: throw Util.missingProperty("endDate", "end_date", reader),
          orderInfo = orderInfo,
          campaigns = campaigns,
          performingCampaigns = performingCampaigns,
          performingLinks = performingLinks
      )
    }
    // Some optional key was absent, so the default-argument constructor is needed.
    @Suppress("UNCHECKED_CAST")
    var localConstructor: Constructor<EmailReportingSummary>? = this.cachedConstructor
    if (localConstructor == null) {
      // Types must follow the property declaration order exactly, followed by the Int bit mask and
      // the marker class, or getDeclaredConstructor throws NoSuchMethodException.
      val constructorParameterTypes = arrayOf(
          Long::class.java,
          Map::class.java,
          Map::class.java,
          Map::class.java,
          OverLimitKind::class.java,
          String::class.java,
          String::class.java,
          OrderInfo::class.java,
          List::class.java,
          PerformingCampaigns::class.java,
          PerformingLinks::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      localConstructor =
              EmailReportingSummary::class.java.getDeclaredConstructor(*constructorParameterTypes)

      this.cachedConstructor = localConstructor

    }
    // 13 slots: 11 properties, the mask and the marker. For example, if only campaigns is missing,
    // slot 8 stays null and bit 0x100 stays set, telling the constructor to use its default.
    val constructorArgs = arrayOfNulls<Any>(13)
    constructorArgs[0] = accountId ?: throw Util.missingProperty("accountId", "account_id", reader)
    constructorArgs[1] = stats ?: throw Util.missingProperty("stats", "stats", reader)
    constructorArgs[2] = percents ?: throw Util.missingProperty("percents", "percents", reader)
    constructorArgs[3] = precisionOnePercents ?: throw Util.missingProperty("precisionOnePercents",
        "precision_one_percents", reader)
    constructorArgs[4] =
            clickRateMethod ?: throw Util.missingProperty("clickRateMethod", "click_rate_method", reader)
    constructorArgs[5] = startDate ?: throw Util.missingProperty("startDate", "start_date", reader)
    constructorArgs[6] = endDate ?: throw Util.missingProperty("endDate", "end_date", reader)
    constructorArgs[7] = orderInfo
    constructorArgs[8] = campaigns
    constructorArgs[9] = performingCampaigns
    constructorArgs[10] = performingLinks
    constructorArgs[11] = mask0
    // The marker slot is passed as null.
    constructorArgs[12] = null
    // Java reflection wraps any exception thrown by the constructor in InvocationTargetException.
    return localConstructor.newInstance(*constructorArgs)
  }

  override fun toString(): String {
    // Yields "GeneratedJsonAdapter(EmailReportingSummary)"; 43 is only the builder's initial
    // capacity.
    return StringBuilder(43)
        .append("GeneratedJsonAdapter(").append("EmailReportingSummary").append(')').toString()

  }

  /**
   * A null top-level value is rejected here instead of being written; nullable optional properties
   * are handed to their delegate adapters as they are.
   */
  override fun toJson(writer: JsonWriter, value: EmailReportingSummary?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // Keys are written in the same order as options, including optional ones whose values are
    // null.
    writer.name("account_id")
    accountIdAdapter.toJson(writer, value.accountId)

    writer.name("stats")
    statsAdapter.toJson(writer, value.stats)

    writer.name("percents")
    percentsAdapter.toJson(writer, value.percents)

    writer.name("precision_one_percents")
    precisionOnePercentsAdapter.toJson(writer, value.precisionOnePercents)

    writer.name("click_rate_method")
    clickRateMethodAdapter.toJson(writer, value.clickRateMethod)

    writer.name("start_date")
    stringAdapter.toJson(writer, value.startDate)

    writer.name("end_date")
    stringAdapter.toJson(writer, value.endDate)

    writer.name("order_info")
    orderInfoAdapter.toJson(writer, value.orderInfo)

    writer.name("campaigns")
    campaignsAdapter.toJson(writer, value.campaigns)

    writer.name("performing_campaigns")
    performingCampaignsAdapter.toJson(writer, value.performingCampaigns)

    writer.name("performing_links")
    performingLinksAdapter.toJson(writer, value.performingLinks)

    writer.endObject()
  }
}

/*
 * Converts EmailReportingSummaryRequest to and from a JSON object with snake_case keys using
 * Moshi. fromJson matches each key against options and decodes it with the delegate adapter for
 * its type. It records in mask0 which of the last four, optional, parameters arrived, while toJson
 * writes all eight keys in a fixed order. The first four keys must be present and non-null. The
 * mask decides whether the object is built directly or through the cached default-arguments
 * constructor.
 */
package com.melvevex.appgateway.reporting

import app.analytics.OverLimitKind
import app.analytics.ReportInclude
import campaign.ApiSortField
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EmailReportingSummaryRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmailReportingSummaryRequest>() {
    /**
     * Index order must match the when branches in fromJson, because selectName returns the
     * position of the matched key; reordering these strings without the branches would store
     * values in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "start_at",
            "end_at",
            "click_rate_method",
            "campaign_ids",
            "filter",
            "campaign_limit",
            "links_limit",
            "include",
        )

    /**
     * Also decodes and encodes end_at, since both keys hold a Date.
     */
    private val startAtAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "startAt")

    private val clickRateMethodAdapter: JsonAdapter<OverLimitKind> =
        moshi.adapter(OverLimitKind::class.java, emptySet(), "clickRateMethod")

    private val campaignIdsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "campaignIds",
        )

    private val filterAdapter: JsonAdapter<ApiSortField> =
        moshi.adapter(ApiSortField::class.java, emptySet(), "filter")

    /**
     * Shared by campaign_limit and links_limit; the boxed Int type lets either value be null.
     */
    private val campaignLimitAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "campaignLimit",
        )

    private val includeAdapter: JsonAdapter<List<ReportInclude>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ReportInclude::class.java),
            emptySet(),
            "include",
        )

    /**
     * Cached after the first reflective lookup and volatile so other threads see it, though two
     * threads arriving together may both look it up.
     */
    @Volatile
    private var constructorRef: Constructor<EmailReportingSummaryRequest>? = null

    override fun fromJson(reader: JsonReader): EmailReportingSummaryRequest {
        var startAt: Date? = null
        var endAt: Date? = null
        var clickRateMethod: OverLimitKind? = null
        var campaignIds: List<String>? = null
        var filter: ApiSortField? = null
        var campaignLimit: Int? = null
        var linksLimit: Int? = null
        var include: List<ReportInclude>? = null
        // Starts with every bit set, and a set bit tells the defaults constructor to use the
        // declared default. Bits 4 to 7 match the parameter positions of filter, campaign_limit,
        // links_limit and include, and each is cleared when its key is read, even if the value is
        // null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, so extra fields in
                    // the input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for a required key fails at once, while an absent key is caught
                    // only after the object ends. A repeated key overwrites the earlier value.
                    startAt =
                        startAtAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("startAt", "start_at", reader)
                }

                1 -> {
                    endAt =
                        startAtAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("endAt", "end_at", reader)
                }

                2 -> {
                    clickRateMethod =
                        clickRateMethodAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "clickRateMethod",
                                "click_rate_method",
                                reader,
                            )
                }

                3 -> {
                    campaignIds =
                        campaignIdsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "campaignIds",
                                "campaign_ids",
                                reader,
                            )
                }

                4 -> {
                    // An explicit null is kept, and because the bit is still cleared, it replaces
                    // the default rather than falling back to it.
                    filter = filterAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    campaignLimit = campaignLimitAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    linksLimit = campaignLimitAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    include = includeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
            }
        }
        reader.endObject()
        // Equality holds only when all four optional keys appeared. Example: with only filter and
        // include present, mask0 is ~0x90, which differs from ~0xf0. The reflective path therefore
        // runs, and campaign_limit and links_limit take their defaults.
        return if (mask0 == 0x000000f0.inv()) {
            // All parameters with defaults are set, invoke the constructor directly
            val typedStartAt = startAt ?: throw Util.missingProperty("startAt", "start_at", reader)
            val typedEndAt = endAt ?: throw Util.missingProperty("endAt", "end_at", reader)
            val typedClickRateMethod =
                clickRateMethod
                    ?: throw Util.missingProperty("clickRateMethod", "click_rate_method", reader)
            val typedCampaignIds =
                campaignIds ?: throw Util.missingProperty("campaignIds", "campaign_ids", reader)
            EmailReportingSummaryRequest(
                startAt = typedStartAt,
                endAt = typedEndAt,
                clickRateMethod = typedClickRateMethod,
                campaignIds = typedCampaignIds,
                filter = filter,
                campaignLimit = campaignLimit,
                linksLimit = linksLimit,
                include = include,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily cached)
            val localConstructor =
                constructorRef
                    ?: EmailReportingSummaryRequest::class.java.getDeclaredConstructor(
                        Date::class.java,
                        Date::class.java,
                        OverLimitKind::class.java,
                        List::class.java,
                        ApiSortField::class.java,
                        Integer::class.java,
                        Integer::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }

            // Arguments follow the declared parameter order, then the mask as a primitive int and
            // null for the marker parameter. Required fields are checked for absence here just as
            // in the direct branch.
            @Suppress("UNCHECKED_CAST")
            localConstructor.newInstance(
                startAt ?: throw Util.missingProperty("startAt", "start_at", reader),
                endAt ?: throw Util.missingProperty("endAt", "end_at", reader),
                clickRateMethod
                    ?: throw Util.missingProperty("clickRateMethod", "click_rate_method", reader),
                campaignIds ?: throw Util.missingProperty("campaignIds", "campaign_ids", reader),
                filter,
                campaignLimit,
                linksLimit,
                include,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: EmailReportingSummaryRequest?,
    ) {
        // A null request is refused here; callers that need to write nulls must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written each time, optional ones included, with null optional values passed
        // through to their adapters.
        writer.beginObject()
        writer.name("start_at")
        startAtAdapter.toJson(writer, value.startAt)
        writer.name("end_at")
        startAtAdapter.toJson(writer, value.endAt)
        writer.name("click_rate_method")
        clickRateMethodAdapter.toJson(writer, value.clickRateMethod)
        writer.name("campaign_ids")
        campaignIdsAdapter.toJson(writer, value.campaignIds)
        writer.name("filter")
        filterAdapter.toJson(writer, value.filter)
        writer.name("campaign_limit")
        campaignLimitAdapter.toJson(writer, value.campaignLimit)
        writer.name("links_limit")
        campaignLimitAdapter.toJson(writer, value.linksLimit)
        writer.name("include")
        includeAdapter.toJson(writer, value.include)
        writer.endObject()
    }

    /**
     * Capacity 50 is only an initial buffer size; the text is always
     * GeneratedJsonAdapter(EmailReportingSummaryRequest).
     */
    override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(")
            append("EmailReportingSummaryRequest")
            append(')')
        }
}

/*
 * Converts ProfilePostMetrics to and from a JSON object with eleven snake_case keys, none of them
 * required. fromJson walks the object once, matches each key by its position in options and stores
 * the decoded value in a local, then builds the result after endObject. toJson hands off to
 * writeProfilePostMetrics, which writes the same keys in the same order. Both directions share one
 * String adapter and one boxed Int adapter, both taken from the Moshi instance at construction.
 */
package com.melvevex.appgateway.social.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST")
internal class ProfilePostMetricsJsonAdapter(moshi: Moshi) : JsonAdapter<ProfilePostMetrics>() {
    /**
     * selectName returns the position of the matched key in this list, so this order must match
     * branches 0 to 10 in fromJson; reordering one without the other would put values into the
     * wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("campaign_activity_id", "clicks", "comments", "engagement",
            "followers", "impressions", "profile_id", "reach", "reactions", "saves", "shares")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "campaignActivityId")

    /**
     * Int::class.javaObjectType requests the boxed Integer type, so the adapter can carry the
     * nullable Int? used by every count property.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "clicks")

    override fun fromJson(reader: JsonReader): ProfilePostMetrics {
        reader.beginObject()
        // Each property starts as null and stays null when its key is absent, so an empty object
        // {} gives a ProfilePostMetrics with all eleven properties null.
        var campaignActivityId: String? = null
        var clicks: Int? = null
        var comments: Int? = null
        var engagement: Int? = null
        var followers: Int? = null
        var impressions: Int? = null
        var profileId: String? = null
        var reach: Int? = null
        var reactions: Int? = null
        var saves: Int? = null
        var shares: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options yields -1, and both its name and its value are skipped
                    // so the reader ends up at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that appears twice is simply assigned again, so the last occurrence
                    // wins; the same holds for every branch below.
                    campaignActivityId = stringAdapter.fromJson(reader)
                }
                1 -> {
                    clicks = integerAdapter.fromJson(reader)
                }
                2 -> {
                    comments = integerAdapter.fromJson(reader)
                }
                3 -> {
                    engagement = integerAdapter.fromJson(reader)
                }
                4 -> {
                    followers = integerAdapter.fromJson(reader)
                }
                5 -> {
                    impressions = integerAdapter.fromJson(reader)
                }
                6 -> {
                    profileId = stringAdapter.fromJson(reader)
                }
                7 -> {
                    reach = integerAdapter.fromJson(reader)
                }
                8 -> {
                    reactions = integerAdapter.fromJson(reader)
                }
                9 -> {
                    saves = integerAdapter.fromJson(reader)
                }
                10 -> {
                    shares = integerAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return ProfilePostMetrics(
            campaignActivityId = campaignActivityId,
            clicks = clicks,
            comments = comments,
            engagement = engagement,
            followers = followers,
            impressions = impressions,
            profileId = profileId,
            reach = reach,
            reactions = reactions,
            saves = saves,
            shares = shares
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProfilePostMetrics?) {
        writeProfilePostMetrics(writer, value_)
    }

    override fun toString(): String {
        // The capacity 40 is the exact length of the result: 21 characters for
        // GeneratedJsonAdapter(, 18 for ProfilePostMetrics and 1 for the closing parenthesis.
        return StringBuilder(40).append("GeneratedJsonAdapter(").append("ProfilePostMetrics")
            .append(')').toString()
    }

    fun writeProfilePostMetrics(writer: JsonWriter, `value_`: ProfilePostMetrics?){
        // A null root value is rejected rather than written as JSON null; callers that need null
        // go through nullSafe(), as the message says.
        if (`value_` == null){
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eleven names are passed to the writer for every value, including names whose
        // property is null, which go to the adapters as null.
        writer.beginObject()
        writer.name("campaign_activity_id")
        stringAdapter.toJson(writer, value_.campaignActivityId)
        writer.name("clicks")
        integerAdapter.toJson(writer, value_.clicks)
        writer.name("comments")
        integerAdapter.toJson(writer, value_.comments)
        writer.name("engagement")
        integerAdapter.toJson(writer, value_.engagement)
        writer.name("followers")
        integerAdapter.toJson(writer, value_.followers)
        writer.name("impressions")
        integerAdapter.toJson(writer, value_.impressions)
        writer.name("profile_id")
        stringAdapter.toJson(writer, value_.profileId)
        writer.name("reach")
        integerAdapter.toJson(writer, value_.reach)
        writer.name("reactions")
        integerAdapter.toJson(writer, value_.reactions)
        writer.name("saves")
        integerAdapter.toJson(writer, value_.saves)
        writer.name("shares")
        integerAdapter.toJson(writer, value_.shares)
        writer.endObject()
    }
}

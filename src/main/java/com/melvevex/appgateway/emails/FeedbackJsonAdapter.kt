/*
 * Converts Feedback to and from a JSON object with seven keys; feedback_type is required and the
 * other six are optional. One list adapter serves all three list fields, and one nullable string
 * adapter serves all three string fields. While reading, each optional key that appears clears its
 * bit in mask0. After the object closes, the mask decides between the plain constructor and a
 * reflected default-argument constructor cached in constructorRef. Writing emits all seven keys in
 * declaration order.
 */
package com.melvevex.appgateway.emails

import app.email.fields.MessageSection
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedbackJsonAdapter(moshi: Moshi) : JsonAdapter<Feedback>() {
    /**
     * The position in this list is the index that selectName returns, and it matches the when
     * branches in fromJson.
     */
    private val options = JsonReader.Options.of(
            "feedback_type",
            "selected_recommended_subject_lines",
            "subject_line",
            "selected_alternate_recommended_subject_lines",
            "alternate_subject_line",
            "selected_recommended_preheaders",
            "preheader"
    )

    private val feedbackTypeAdapter: JsonAdapter<MessageSection> = moshi.adapter(
            MessageSection::class.java,
            emptySet(),
            "feedbackType"
    )

    /**
     * The type is nullable because the optional list fields accept a JSON null. This adapter is
     * reused for the subject lines, the alternate subject lines and the preheaders.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "selectedRecommendedSubjectLines"
    )

    /**
     * Shared by subjectLine, alternateSubjectLine and preheader, all of which accept a JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(),
            "subjectLine"
    )

    @Volatile
    private var constructorRef: Constructor<Feedback>? = null

    override fun toJson(writer: JsonWriter, value_: Feedback?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null values are passed to the writer unchanged. Whether their keys appear in the output
        // depends on the writer's null setting.
        writer.name("feedback_type")
        feedbackTypeAdapter.toJson(writer, value_.feedbackType)
        writer.name("selected_recommended_subject_lines")
        listOfStringAdapter.toJson(writer, value_.selectedRecommendedSubjectLines)
        writer.name("subject_line")
        stringAdapter.toJson(writer, value_.subjectLine)
        writer.name("selected_alternate_recommended_subject_lines")
        listOfStringAdapter.toJson(writer, value_.selectedAlternateRecommendedSubjectLines)
        writer.name("alternate_subject_line")
        stringAdapter.toJson(writer, value_.alternateSubjectLine)
        writer.name("selected_recommended_preheaders")
        listOfStringAdapter.toJson(writer, value_.selectedRecommendedPreheaders)
        writer.name("preheader")
        stringAdapter.toJson(writer, value_.preheader)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Feedback {
        reader.beginObject()
        // A cleared bit marks a parameter read from JSON; set bits fall back to defaults
        var mask0 = -1
        var feedbackType: MessageSection? = null
        var selectedRecommendedSubjectLines: List<String>? = null
        var subjectLine: String? = null
        var selectedAlternateRecommendedSubjectLines: List<String>? = null
        var alternateSubjectLine: String? = null
        var selectedRecommendedPreheaders: List<String>? = null
        var preheader: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    feedbackType = feedbackTypeAdapter.fromJson(reader)
                    // Only feedback_type rejects an explicit null. The optional fields below
                    // accept null and still clear their bits.
                    if (feedbackType == null) {
                        throw Util.unexpectedNull("feedbackType", "feedback_type", reader)
                    }
                }
                1 -> {
                    selectedRecommendedSubjectLines = listOfStringAdapter.fromJson(reader)
                    // Bit n stands for constructor parameter n, so this clears bit 1. The branches
                    // below clear bits 2 through 6 in turn, and bit 0 (feedbackType) is never
                    // cleared.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    subjectLine = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    selectedAlternateRecommendedSubjectLines = listOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    alternateSubjectLine = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    selectedRecommendedPreheaders = listOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    preheader = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()

        // 0xffffff81 has bits 1 to 6 clear, so this branch runs only when all six optional keys
        // were present. Example: reading only feedback_type and subject_line leaves mask0 at
        // 0xfffffffb, so the else branch runs.
        if (mask0 == 0xffffff81.toInt()) {
            return Feedback(
                    feedbackType = feedbackType ?: throw Util.missingProperty(
                            "feedbackType",
                            "feedback_type",
                            reader
                    ),
                    selectedRecommendedSubjectLines = selectedRecommendedSubjectLines,
                    subjectLine = subjectLine,
                    selectedAlternateRecommendedSubjectLines = selectedAlternateRecommendedSubjectLines,
                    alternateSubjectLine = alternateSubjectLine,
                    selectedRecommendedPreheaders = selectedRecommendedPreheaders,
                    preheader = preheader
            )
        } else {
            // The default-argument constructor takes the seven values, then the mask, then a
            // marker. Set bits make Kotlin use the declared defaults, which Feedback declares as
            // null. So an absent key and an explicit JSON null give the same field value.
            val constructorRef = this.constructorRef ?: Feedback::class.java.getDeclaredConstructor(
                    MessageSection::class.java,
                    List::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // feedbackType is checked again here because it has no default. A missing key throws
            // before any constructor runs.
            return constructorRef.newInstance(
                    feedbackType ?: throw Util.missingProperty("feedbackType", "feedback_type", reader),
                    selectedRecommendedSubjectLines,
                    subjectLine,
                    selectedAlternateRecommendedSubjectLines,
                    alternateSubjectLine,
                    selectedRecommendedPreheaders,
                    preheader,
                    mask0,
                    null
            )
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(Feedback)"
}

/*
 * Converts account statuses to and from JSON with Moshi, writing each as an object with a
 * one-letter status code plus, for trials, an expiration date. Reading accepts a bare code string,
 * that object form, or JSON null. Dates go through the Date adapter of the Moshi passed in. The
 * factory hands out this adapter only for the status type.
 */
package app.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class AccountStatusAdapter(moshi: Moshi) : JsonAdapter<AccountStatus?>() {
    /**
     * Looked up once at construction, so the Moshi given must already provide a Date adapter or
     * this lookup fails.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), null)

    override fun toJson(writer: JsonWriter, value: AccountStatus?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject()
        when (value) {
            is AccountStatus.Open -> {
                writer.name("status")
                writer.value("O")
            }
            is AccountStatus.Trial -> {
                writer.name("status")
                writer.value("T")
                writer.name("expirationDate")
                dateAdapter.toJson(writer, value.expirationDate)
            }
            is AccountStatus.TrialEnded -> {
                writer.name("status")
                writer.value("E")
            }
            is AccountStatus.Cancelled -> {
                writer.name("status")
                writer.value("C")
            }
            is AccountStatus.Unknown -> {
                writer.name("status")
                writer.value("U")
            }
            // The value is non-null here, so this branch only completes the match.
            null -> Unit
        }
        writer.endObject()
    }

    @Suppress("CascadeIf")
    override fun fromJson(reader: JsonReader): AccountStatus? {
        return when (reader.peek()) {
            // A bare code carries no date, so a trial read this way gets the current time as
            // expiry and 0 days remaining; any unrecognised code becomes Unknown.
            JsonReader.Token.STRING -> {
                when (reader.nextString()) {
                    "O" -> AccountStatus.Open
                    "T" -> AccountStatus.Trial(Date())
                    "E" -> AccountStatus.TrialEnded
                    "C" -> AccountStatus.Cancelled
                    else -> AccountStatus.Unknown
                }
            }

            JsonReader.Token.BEGIN_OBJECT -> {
                reader.beginObject()
                // Status must be the first property; it is rejected if it comes later.
                if (reader.nextName() != "status") throw Util.missingProperty("status", "status", reader)
                val accountStatus = when (reader.nextString()) {
                    "O" -> AccountStatus.Open
                    "T" -> {
                        // Only trials read a second property, and it must be the expiration date;
                        // for other codes any extra property makes the endObject call below fail.
                        if (reader.nextName() != "expirationDate") {
                            throw Util.missingProperty("expirationDate", "expirationDate", reader)
                        }
                        // If the date adapter returns null, the current time is used instead.
                        AccountStatus.Trial(dateAdapter.fromJson(reader) ?: Date())
                    }
                    "E" -> AccountStatus.TrialEnded
                    "C" -> AccountStatus.Cancelled
                    else -> AccountStatus.Unknown
                }
                reader.endObject()
                accountStatus
            }

            // Consumes the null token so the reader moves on; tokens of other types give null
            // without being read.
            JsonReader.Token.NULL -> reader.nextNull<AccountStatus>()

            else -> null
        }
    }

    companion object {
        /**
         * Matches only the exact status class, so a request for a subclass type such as the trial
         * class gets null from this factory.
         */
        val FACTORY: JsonAdapter.Factory = JsonAdapter.Factory { type, _, moshi ->
            if (type == AccountStatus::class.java) {
                AccountStatusAdapter(moshi!!)
            } else null
        }
    }
}

package app.email.fields;

import com.squareup.moshi.Json;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum representing the different sections of the message.
 */
public enum MessageSection {
    /**
     * Each constant is annotated with its lowercase snake_case name.
     */
    @Json(name = "subject_line")
    SUBJECT_LINE,


    @Json(name = "preheader")
    PREHEADER;


    private static final EnumEntries<MessageSection> ENTRIES = EnumEntriesKt.enumEntries(values());
}

package app.email.fields;

import bx.g_2;

import o00.a_2;
import o00.b_2;

/**
 * Enum representing the different sections of the message.
 */
public enum MessageSection {
    /**
     * Each constant is annotated with its lowercase snake_case name.
     */
    @g_2(name = "subject_line")
    SUBJECT_LINE,


    @g_2(name = "preheader")
    PREHEADER;


    private static final a_2 ENTRIES = b_2.a(values());
}

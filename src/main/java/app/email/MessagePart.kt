package app.email

/**
 * The part of an email a content recommendation is asked for.
 */
enum class MessagePart {
    SUBJECT_LINE,
    PRE_HEADER,
}

/*
 * Lists four message states, UNKNOWN among them, with a private adapter that writes each state as
 * its constant name and reads it back.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter

enum class MessageStatus {
  RECEIVED,
  REPLIED_TO,
  SENT,
  UNKNOWN;

  companion object {
    // Stores the enum by its constant name.
    private val converter = object : ColumnAdapter<MessageStatus, String> {
      override fun encode(value: MessageStatus): String = encodeValue(value)

      override fun decode(databaseValue: String): MessageStatus = decodeValue(databaseValue)

      // valueOf needs an exact, case-sensitive match, so text outside the four names throws
      // instead of becoming UNKNOWN.
      fun decodeValue(databaseValue: String): MessageStatus {
        return MessageStatus.valueOf(databaseValue)
      }

      fun encodeValue(value: MessageStatus): String {
        return value.toString()
      }
    }
  }
}

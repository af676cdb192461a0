package app.social

import com.squareup.sqldelight.ColumnAdapter as JsonAdapter

enum class MessageStatus {
  RECEIVED,
  REPLIED_TO,
  SENT,
  UNKNOWN;

  companion object {
    // Stores the enum by its constant name.
    private val converter = object : JsonAdapter {
      override fun encode(value: Any?): Any? = encodeValue(value as MessageStatus)

      override fun decode(value: Any?): Any? = decodeValue(value as String)

      // valueOf throws IllegalArgumentException for any unmatched name, so unknown text never
      // becomes UNKNOWN.
      fun decodeValue(databaseValue: String): MessageStatus {
        return MessageStatus.valueOf(databaseValue)
      }

      fun encodeValue(value: MessageStatus): String {
        return value.toString()
      }
    }
  }
}

/*
 * Enumerates ten kinds of Facebook and Instagram items, including UNKNOWN. A private adapter
 * stores each kind in a String column under its constant name.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter

enum class SocialItemType {
FACEBOOK_CONVERSATION_MESSAGE, 
FACEBOOK_COMMENT, 
FACEBOOK_POST, 
FACEBOOK_MENTION, 
INSTAGRAM_COMMENT,
INSTAGRAM_MENTIONED_COMMENT,
INSTAGRAM_MENTION_REPLY,
INSTAGRAM_MENTIONED_MEDIA,
INSTAGRAM_MEDIA,
UNKNOWN;

  companion object {
    // Stores the enum by its constant name.
    private val converter = object : ColumnAdapter<SocialItemType, String> {
      override fun encode(value: SocialItemType): String = encodeValue(value)

      override fun decode(databaseValue: String): SocialItemType = decodeValue(databaseValue)

      fun decodeValue(databaseValue: String): SocialItemType {
        return SocialItemType.valueOf(databaseValue)
      }

      // The enum does not override toString, so it returns the constant name. For example,
      // INSTAGRAM_MEDIA encodes to "INSTAGRAM_MEDIA", and decodeValue turns that back into the
      // same constant.
      fun encodeValue(value: SocialItemType): String {
        return value.toString()
      }
    }
  }
}

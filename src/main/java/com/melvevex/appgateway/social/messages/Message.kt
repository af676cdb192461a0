/*
 * Message models one social message or comment as Moshi-mapped properties, with @Json renaming the
 * snake_case JSON keys to camelCase. Its Type and Status enums each expose a companion adapter
 * object whose @FromJson method turns a JSON string into an entry, so a value the enum does not
 * list does not stop parsing. These objects take effect only once they are added to a Moshi
 * builder.
 */
package com.melvevex.appgateway.social.messages

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.melvevex.appgateway.social.profiles.Profile

/**
 * messageId is the only non-nullable property, so the generated adapter rejects input that lacks
 * message_id.
 */
@JsonClass(generateAdapter = true)
data class Message (
  val archived: Boolean?,
  @Json(name = "can_delete") val canDelete: Boolean?,

  @Json(name = "can_respond") val canRespond: Boolean?,

  val favorite: Boolean?,

  @Json(name = "message_id") val messageId: String,

  @Json(name = "message_images") val messageImages: String?,

  @Json(name = "message_owner") val messageOwner: MessageOwner?,

  @Json(name = "message_text") val messageText: String?,

  @Json(name = "message_time") val messageTime: String?,

  @Json(name = "network_id") val networkId: String?,

  @Json(name = "network_parent_id") val networkParentId: String?,

  @Json(name = "network_root_id") val networkRootId: String?,

  @Json(name = "permalink_url") val permalink: String?,
  val profile: Profile?,

  val read: Boolean?,

  @Json(name = "send_at") val sendAt: String?,

  val status: Status?,

  /**
   * @see Type
   */
  val type: Type?
) {
  companion object {}

  enum class Type {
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
      // Moshi adapter object; names that match no entry become UNKNOWN
      val adapter: Any = object {
        @FromJson
        fun fromJson(reader: JsonReader): Type {
          // For example, "instagram_media" becomes "INSTAGRAM_MEDIA" and matches INSTAGRAM_MEDIA.
          val name = reader.nextString().uppercase()
          return Type.values()
            .firstOrNull { it.name.equals(name, ignoreCase = true) }
            ?: UNKNOWN
        }
      }
    }

  }

  enum class Status {
    RECEIVED,
    REPLIED_TO,
    SENT,
    UNKNOWN;

    companion object {
      // Moshi adapter object; names that match no entry become RECEIVED
      val adapter: Any = object {
        @FromJson
        fun fromJson(reader: JsonReader): Status {
          // This is the same lookup as in Type; for example, "replied_to" resolves to REPLIED_TO.
          val name = reader.nextString().uppercase()
          return Status.values()
            .firstOrNull { it.name.equals(name, ignoreCase = true) }
            ?: RECEIVED
        }
      }
    }
  }
}

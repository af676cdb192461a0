package notifications

/**
 * Represents a notification channel.
 *
 * @property id The unique identifier for the channel.
 * @property title The title of the channel.
 * @property description The description of the channel.
 * @property type The type of the channel.
 * @property enabled Whether the channel is enabled.
 * @property editable Whether the channel is editable.
 * @property defaultEnabled Whether the channel is enabled by default.
 */
data class NotificationChannel(
  val id: String,
  val title: String,
  val description: String,
  val type: String,
  val enabled: Boolean,
  val editable: Boolean,
  val defaultEnabled: Boolean,
)

package notifications

/**
 * Represents a notification event subscription.
 *
 * @property id The unique identifier for the subscription.
 * @property title The title of the subscription.
 * @property description The description of the subscription.
 * @property categoryId The ID of the category of the subscription.
 * @property channels The list of channels for the subscription.
 */
data class NotificationEventSubscription(
  val id: String,
  val title: String,
  val description: String,
  val categoryId: String,
  val channels: List<NotificationChannel>,
)

/*
 * Holds fixed notification UUIDs; nameUUIDFromBytes hashes each constant name, so every run yields
 * identical values.
 */
package app.changeevent

import java.util.UUID

object NotificationIds {
    val inactiveUserUuid = UUID.nameUUIDFromBytes("InactiveUserNotification".toByteArray())
    val draftNotSentUuid = UUID.nameUUIDFromBytes("DraftNotSentNotification".toByteArray())
    val noContactsAddedUuid = UUID.nameUUIDFromBytes("NoContactsAddedNotification".toByteArray())
}

package app.settings2

/** Whether the user was ever shown the notification-permission prompt. */
interface NotificationPermissionPromptUseCase {
    fun wasEverPrompted(): Boolean
    fun setWasEverPrompted(value: Boolean)
}

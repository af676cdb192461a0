package app.settings2

/** The notification-preference use cases the settings screens are handed. */
class NotificationUseCases(
    private val notificationPermissionPromptUseCase: NotificationPermissionPromptUseCase,
) {
    fun getPermissionState(): NotificationPermissionPromptUseCase = notificationPermissionPromptUseCase
}

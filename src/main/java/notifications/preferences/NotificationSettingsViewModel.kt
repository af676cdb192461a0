/*
 * Holds the state of a notification settings screen and turns user actions into state updates or
 * one-shot Actions. loadCategories publishes the stored ever-prompted flag, then fixed category
 * and subscription lists. setPermissionFlags feeds in the platform permission result. The derived
 * properties of State combine these flags to decide whether a prompt can be shown or is blocked.
 * requestPermission marks the prompt as shown, both in State and in the stored permission state,
 * before asking the view to launch it.
 */
package notifications.preferences

import analytics.CompositeAnalytics
import androidx.lifecycle.viewModelScope
import app.config.CompositeConfigSource
import app.settings2.NotificationUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mvi.MviViewModel
import notifications.NotificationCategory
import notifications.NotificationChannel
import notifications.NotificationEventSubscription

class NotificationSettingsViewModel(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val notificationUseCases: NotificationUseCases,
    initialState: State = State(),
) : MviViewModel<NotificationSettingsViewModel.State>(
    MutableStateFlow(initialState),
) {

    /**
     * Load the ever-prompted flag + notification categories + subscriptions.
     * Categories/subscriptions are hardcoded.
     */
    fun loadCategories() = viewModelScope.launch {
        // The stored flag is published on its own before the lists are built, so everPrompted
        // stays null in State only until this read completes.
        val everPrompted = notificationUseCases.getPermissionState().wasEverPrompted()
        updateState {
            copy(
                everPrompted = everPrompted,
            )
        }

        // Hardcoded notification categories
        val categories = listOf(
            NotificationCategory(
                id = "campaign_activity",
                title = "Campaigns",
                description = "Get notified when campaigns are sent and results are available.",
                enabled = true,
                editable = true,
            ),
            NotificationCategory(
                id = "contact_list_updates",
                title = "Contacts",
                description = "Get notified when contact list imports complete.",
                enabled = true,
                editable = true,
            ),
        )

        // Hardcoded event subscriptions
        val subscriptions = listOf(
            NotificationEventSubscription(
                id = "campaign.sent",
                title = "Campaign Sent",
                description = "When a campaign has been successfully sent.",
                categoryId = "campaign_activity",
                channels = listOf(
                    NotificationChannel(
                        id = "mobile_push",
                        type = "mobile_push",
                        title = "Mobile Push",
                        description = "Push notifications to your mobile device.",
                        enabled = true,
                        defaultEnabled = true,
                        editable = true,
                    ),
                    NotificationChannel(
                        id = "email",
                        type = "email",
                        title = "Email",
                        description = "Notifications sent to your email address.",
                        enabled = false,
                        defaultEnabled = false,
                        editable = false,
                    ),
                ),
            ),
        )

        // Both lists are set in a single update, so observers never see categories without their
        // subscriptions.
        updateState {
            copy(
                categories = categories,
                eventSubscriptions = subscriptions,
            )
        }
    }

    fun openAppSettings() = viewModelScope.launch {
        // The view handles this Action, and nothing in State changes.
        sendEffect(Action.GoToAppSettings)
    }

    fun selectCategory(category: NotificationCategory) {
        updateState { copy(selectedCategory = category) }
    }

    /**
     * The caller supplies these from the platform permission check, and both values drive the
     * derived properties of State.
     */
    fun setPermissionFlags(
        granted: Boolean,
        showRationale: Boolean,
    ) {
        updateState {
            copy(
                permissionGranted = granted,
                showPermissionRationale = showRationale,
            )
        }
    }

    fun requestPermission() = viewModelScope.launch {
        // State is marked first, then the stored flag, and only then is the prompt requested, so
        // the screen already counts as prompted when the prompt returns.
        updateState { copy(everPrompted = true) }
        notificationUseCases.getPermissionState().setWasEverPrompted(true)
        sendEffect(Action.LaunchNotificationPermissionPrompt)
    }

    sealed class Action {
        data object GoToAppSettings : Action()
        data object LaunchNotificationPermissionPrompt : Action()
    }

    data class State(
        // Notification categories and event subscriptions
        val categories: List<NotificationCategory> = emptyList(),
        val eventSubscriptions: List<NotificationEventSubscription> = emptyList(),
        val selectedCategory: NotificationCategory? = null,

        // Permission state
        val permissionGranted: Boolean = false,
        val showPermissionRationale: Boolean? = null,
        val everPrompted: Boolean? = null,
    ) {
        /**
         * True only when permission is not granted and either no prompt has been shown or a
         * rationale is due. For example, granted=false, everPrompted=true, showRationale=true
         * gives true, while a null everPrompted with no rationale gives false.
         */
        val canPromptForPermission: Boolean
            get() = permissionGranted == false && (everPrompted == false || showPermissionRationale == true)

        /**
         * Covers the case after a prompt where no rationale is due. For example, false/true/false
         * gives true, but any null flag gives false. Its conditions exclude those of
         * canPromptForPermission, so the two are never both true.
         */
        val isPermissionBlocked: Boolean
            get() = permissionGranted == false && everPrompted == true && showPermissionRationale == false
    }
}

package app.di2

import android.os.Bundle
import java.util.UUID
import utils.InAppNotification

/**
 * Navigation and UI callbacks for screens. The contact-detail callback takes the contact's UUID;
 * the library and campaigns callbacks take the deep-link bundle to open those tabs with.
 */
data class NavigationCallbacks(
    val navigateToContactDetailScreen: (UUID) -> Unit,
    val navigateToLibraryScreen: (Bundle?) -> Unit,
    val navigateToCampaignScreen: (Bundle?) -> Unit,
    val showMessage: (String, InAppNotification.Type) -> Unit,
    val showSideNav: () -> Unit,

)

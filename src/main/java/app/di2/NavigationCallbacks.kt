package app.di2

import java.util.UUID
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

/**
 * Navigation and UI callbacks for screens. The contact-detail callback takes the contact's UUID.
 */
data class NavigationCallbacks(
    val navigateToContactDetailScreen: KFunction1<UUID, Unit>,
    val navigateToLibraryScreenFromHomeScreen: KFunction0<Unit>,
    val navigateToCampaignScreenFromHomeScreen: KFunction0<Unit>,
    val showMessage: (String, Boolean) -> Unit,
    val showSideNav: () -> Unit,

)

/*
 * Registers the four cancellation destinations in a navigation graph and connects each one to its
 * screen. Every destination gets the same CancelSubscriptionViewModel, builds a close or done
 * callback, and passes these to its screen. Leaving the flow always goes through
 * onCancellationExit. The three earlier screens report false, and only the Confirmation
 * destination reports true. Analytics, remote config and use cases reach only the view model
 * factory, so they matter only when a view model is first created for its store owner.
 */
package cancellation

import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import subscription.cancel.CancelSubscriptionUseCases

/**
 * The order of these registrations does not decide the screen order. Moving between screens
 * happens through the navController handed to each screen.
 */
fun NavGraphBuilder.cancelSubscriptionNavigation(
    navController: NavHostController,
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    cancelSubscriptionUseCases: CancelSubscriptionUseCases,
    launchWebUrl: (url: String) -> Unit,
    onCancellationExit: (success: Boolean) -> Unit,
) {
    composable<CancellationScreen.Instructions> { navBackStackEntry ->
        cancelSubscriptionEntry(navController, analytics, remoteParameters, cancelSubscriptionUseCases,
            onCancellationExit, launchWebUrl, navBackStackEntry)
    }
    // PlanDate is drawn by cancelSubscriptionReview, which shows
    // CancellationDateConfirmationScreen. The function names do not match the route names.
    composable<CancellationScreen.PlanDate> { navBackStackEntry ->
        cancelSubscriptionReview(navController, analytics, remoteParameters, cancelSubscriptionUseCases,
            onCancellationExit, launchWebUrl, navBackStackEntry)
    }
    // Reasons is drawn by cancelSubscriptionConfirm, which shows CancellationReasonsScreen.
    composable<CancellationScreen.Reasons> { navBackStackEntry ->
        cancelSubscriptionConfirm(navController, analytics, remoteParameters, cancelSubscriptionUseCases,
            onCancellationExit, launchWebUrl, navBackStackEntry)
    }
    // Confirmation receives no launchWebUrl, and its screen is not given the navController.
    composable<CancellationScreen.Confirmation> { navBackStackEntry ->
        cancelSubscriptionSuccess(navController, analytics, remoteParameters, cancelSubscriptionUseCases,
            onCancellationExit, navBackStackEntry)
    }
}

/**
 * The view model is scoped to the parent graph's back stack entry when there is a parent route,
 * so all cancellation screens share it; otherwise the local owner is used.
 */
@Composable
private fun cancelSubscriptionEntry(
    navController: NavHostController,
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    cancelSubscriptionUseCases: CancelSubscriptionUseCases,
    onCancellationExit: (success: Boolean) -> Unit,
    launchWebUrl: (url: String) -> Unit,
    currentBackStackEntry: NavBackStackEntry,
) {
    // This is null when the destination has no parent graph, or when that graph has no route.
    val parentRoute = currentBackStackEntry.destination.parent?.route
    val viewModel: CancelSubscriptionViewModel = if (parentRoute == null) {
        viewModel {
            CancelSubscriptionViewModel(analytics, remoteParameters, cancelSubscriptionUseCases)
        }
    } else {
        // Keyed on the current entry, so the lookup runs again only when the entry changes.
        // getBackStackEntry throws if no entry with that route is on the back stack.
        val parentEntry = remember(currentBackStackEntry) {
            navController.getBackStackEntry(parentRoute)
        }
        // The factory runs only if this store has no CancelSubscriptionViewModel yet. Later
        // screens receive the existing instance, and the arguments they pass here are ignored.
        viewModel(viewModelStoreOwner = parentEntry) {
            CancelSubscriptionViewModel(analytics, remoteParameters, cancelSubscriptionUseCases)
        }
    }

    // Keyed on onCancellationExit, so the screen gets the same lambda on every recomposition until
    // the host passes a new callback.
    val onClose = remember(onCancellationExit) {
        { onKeepSubscription(onCancellationExit) }
    }

    CancellationInstructionsScreen(navController, viewModel, onClose, launchWebUrl)
}

/**
 * Closing from the instructions screen counts as keeping the subscription, so it reports false.
 */
private fun onKeepSubscription(onCancellationExit: (success: Boolean) -> Unit) =
    onCancellationExit(false)

@Composable
private fun cancelSubscriptionReview(
    navController: NavHostController,
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    cancelSubscriptionUseCases: CancelSubscriptionUseCases,
    onCancellationExit: (success: Boolean) -> Unit,
    launchWebUrl: (url: String) -> Unit,
    currentBackStackEntry: NavBackStackEntry,
) {
    // Same resolution as the instructions entry. Because of this, the state set on earlier screens
    // is visible here when a parent route exists.
    val parentRoute = currentBackStackEntry.destination.parent?.route
    val viewModel: CancelSubscriptionViewModel = if (parentRoute == null) {
        viewModel {
            CancelSubscriptionViewModel(analytics, remoteParameters, cancelSubscriptionUseCases)
        }
    } else {
        val parentEntry = remember(currentBackStackEntry) {
            navController.getBackStackEntry(parentRoute)
        }
        viewModel(viewModelStoreOwner = parentEntry) {
            CancelSubscriptionViewModel(analytics, remoteParameters, cancelSubscriptionUseCases)
        }
    }

    val onClose = remember(onCancellationExit) {
        { onKeepSubscriptionReview(onCancellationExit) }
    }

    // The screen receives onClose as its way out without cancelling.
    CancellationDateConfirmationScreen(navController, viewModel, onClose, launchWebUrl)
}

/**
 * Leaving from the plan date screen reports false, the same as the instructions screen.
 */
private fun onKeepSubscriptionReview(onCancellationExit: (success: Boolean) -> Unit) =
    onCancellationExit(false)

@Composable
private fun cancelSubscriptionConfirm(
    navController: NavHostController,
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    cancelSubscriptionUseCases: CancelSubscriptionUseCases,
    onCancellationExit: (success: Boolean) -> Unit,
    launchWebUrl: (url: String) -> Unit,
    currentBackStackEntry: NavBackStackEntry,
) {
    // Resolves the same shared instance, so reasons chosen here stay in the view model the
    // confirmation screen reads.
    val parentRoute = currentBackStackEntry.destination.parent?.route
    val viewModel: CancelSubscriptionViewModel = if (parentRoute == null) {
        viewModel {
            CancelSubscriptionViewModel(analytics, remoteParameters, cancelSubscriptionUseCases)
        }
    } else {
        val parentEntry = remember(currentBackStackEntry) {
            navController.getBackStackEntry(parentRoute)
        }
        viewModel(viewModelStoreOwner = parentEntry) {
            CancelSubscriptionViewModel(analytics, remoteParameters, cancelSubscriptionUseCases)
        }
    }

    val onClose = remember(onCancellationExit) {
        { onKeepSubscriptionConfirm(onCancellationExit) }
    }

    CancellationReasonsScreen(navController, viewModel, onClose, launchWebUrl)
}

/**
 * Leaving from the reasons screen also reports false.
 */
private fun onKeepSubscriptionConfirm(onCancellationExit: (success: Boolean) -> Unit) =
    onCancellationExit(false)

@Composable
private fun cancelSubscriptionSuccess(
    navController: NavHostController,
    analytics: CompositeAnalytics,
    remoteParameters: CompositeConfigSource,
    cancelSubscriptionUseCases: CancelSubscriptionUseCases,
    onCancellationExit: (success: Boolean) -> Unit,
    currentBackStackEntry: NavBackStackEntry,
) {
    // When parentRoute is null, this falls back to a view model owned by this destination alone.
    // It would then not hold state from the earlier screens.
    val parentRoute = currentBackStackEntry.destination.parent?.route
    val viewModel: CancelSubscriptionViewModel = if (parentRoute == null) {
        viewModel {
            CancelSubscriptionViewModel(analytics, remoteParameters, cancelSubscriptionUseCases)
        }
    } else {
        val parentEntry = remember(currentBackStackEntry) {
            navController.getBackStackEntry(parentRoute)
        }
        viewModel(viewModelStoreOwner = parentEntry) {
            CancelSubscriptionViewModel(analytics, remoteParameters, cancelSubscriptionUseCases)
        }
    }

    // This is the only callback in the flow that reports success.
    val onDone = remember(onCancellationExit) {
        { onCancelSubscriptionConfirmed(onCancellationExit) }
    }

    // Only the view model and onDone are passed, so this screen cannot navigate within the flow
    // itself.
    CancellationConfirmationScreen(viewModel, onDone)
}

/**
 * Reports true, which tells the host that the cancellation finished.
 */
private fun onCancelSubscriptionConfirmed(onCancellationExit: (success: Boolean) -> Unit) =
    onCancellationExit(true)

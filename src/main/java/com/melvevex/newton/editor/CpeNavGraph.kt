/*
 * Builds the editor's navigation graph inside a modal bottom-sheet layout, where some routes open
 * as full screens and others open as bottom sheets. The nav controller gets both a bottom-sheet
 * navigator and a Chrome custom-tab navigator, so one graph can also hold a browser destination.
 * Each destination reads its inputs from its back-stack entry's arguments and receives the shared
 * navController, which screens use to move on or hand values back. Several destinations read from
 * the same editor view model.
 */
package com.melvevex.newton.editor

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.bottomSheet
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import blockeditor.blockEditorScreen
import navigation.chrome.ChromeCustomTabNavigator
import navigation.chrome.addChromeDestination
import app.gradient.EditableColor
import colorpicker.colorPickerScreen
import app.editor.ImagePickerBottomSheet
import app.editor.AnalyticsLocal
import app.lifecycle.EventListener
import app.linkeditor.EditableLink
import linkeditor.linkEditorScreen
import app.link.Color2
import resources2.RecentSavedList
import app.sytaren.EditableSocialFollowStyle
import app.sytaren.EditableSocialItem
import app.sytaren.SocialFollowItemsEditorScreen
import app.sytaren.SocialShareItemsEditorScreen

/**
 * The opt-in is required because ModalBottomSheetLayout, bottomSheet and
 * rememberBottomSheetNavigator are experimental Accompanist APIs; the save, menu and cancel
 * callbacks reach only the editor destination.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun CPEScreen(
    vm: EditorViewModel,
    eventListener: EventListener?,
    savedColorsContainer: RecentSavedList,
    cpeId: String?,
    menuOptions: List<CpeFragment.MenuOption>,
    onSaveClicked: (Boolean, Boolean) -> Unit,
    onMenuItemClicked: (CpeFragment.MenuOption, Boolean) -> Unit,
    onCancelled: (Boolean) -> Unit,
) {
    // Read once here and passed on to the preview and block editor destinations.
    val analytics = AnalyticsLocal.getAnalytics().current
    // The same navigator instance must go to both the controller and ModalBottomSheetLayout, or
    // bottomSheet destinations would not be shown in this layout.
    val bottomSheetNavigator = rememberBottomSheetNavigator()
    val navController = rememberNavController(bottomSheetNavigator, ChromeCustomTabNavigator(LocalContext.current))
    ModalBottomSheetLayout(bottomSheetNavigator) {
        // The start string must equal a route registered below, or the host cannot resolve its
        // first screen. The default transitions fade in from half opacity while scaling up from 80
        // percent; destinations below override some of them.
        NavHost(
            navController = navController,
            startDestination = "editor",
            enterTransition = { fadeIn(initialAlpha = 0.5f) + scaleIn(initialScale = 0.8f) },
            exitTransition = { fadeOut(targetAlpha = 0.75f) + scaleOut(targetScale = 0.98f) },
            popEnterTransition = { fadeIn(initialAlpha = 0.5f) + scaleIn(initialScale = 0.98f) },
            popExitTransition = { fadeOut(targetAlpha = 0.75f) + scaleOut(targetScale = 0.98f) },
        ) {
            composable(Route2.EditorRoute.route) {
                EditorScreen(navController, vm, cpeId, menuOptions, onSaveClicked, onMenuItemClicked, onCancelled)
            }
            // slideInHorizontally { it / 2 } starts the screen half its width to the right, for
            // example 540 px on a 1080 px wide screen, while the pop exit slides it the full width
            // off.
            composable(
                Route2.Preview.route,
                enterTransition = { slideInHorizontally { it / 2 } },
                popExitTransition = { slideOutHorizontally { it } },
            ) {
                // Throws if the view model has no document yet, so this route must only be opened
                // after a document is loaded.
                PreviewScreen(analytics, navController, vm.document!!)
            }
            // The cpeId may be null here and is passed through without a check.
            bottomSheet(Route2.AddBlockPalette.route, Route2.AddBlockPalette.namedArguments) { backStackEntry ->
                PaletteBottomSheet(navController, vm, backStackEntry.arguments?.getString("cpeId"))
            }
            composable(
                Route2.BlockEditor.route,
                arguments = Route2.BlockEditor.namedArguments,
                enterTransition = { slideInHorizontally { it / 2 } },
                popEnterTransition = { fadeIn(initialAlpha = 0.98f) },
                popExitTransition = { slideOutHorizontally { it } },
            ) { backStackEntry ->
                val cpeId = backStackEntry.arguments?.getString("cpeId")!!
                // A link edited on the link editor is handed back once through the previous entry's arguments.
                val updatedLink = navController.previousBackStackEntry?.arguments
                    ?.getParcelable<EditableLink>("updatedLink")
                // Removing the key right after reading it means a later recomposition of this
                // entry reads null instead of the same link again.
                navController.previousBackStackEntry?.arguments?.remove("updatedLink")

                blockEditorScreen(
                    analytics,
                    navController,
                    eventListener,
                    vm,
                    cpeId,
                    updatedLink
                )
            }
            // Bundle.getLong returns 0 when the key is absent, so the later !! only throws when
            // the entry has no arguments at all.
            bottomSheet(Route2.ColorPicker.route, Route2.ColorPicker.namedArguments) { backStackEntry ->
                val color = backStackEntry.arguments?.getLong("color")
                val colorInt = Color2(color!!)
                // This must be the exact name of a ColorTarget constant; valueOf throws
                // IllegalArgumentException for any other string and NullPointerException through
                // !! when it is missing.
                val which = backStackEntry.arguments?.getString("which")

                val candidate = EditableColor(
                    colorInt,
                    EditableColor.ColorTarget.valueOf(which!!),
                )

                colorPickerScreen(navController, candidate, savedColorsContainer)
            }
            bottomSheet(Route2.ImagePicker.route, Route2.ImagePicker.namedArguments) { backStackEntry ->
                val cpeId = backStackEntry.arguments?.getString("cpeId")!!
                ImagePickerBottomSheet(
                    navController,
                    eventListener,
                    cpeId = cpeId,
                )
            }
            composable(
                Route2.LinkEditor.route,
                enterTransition = { slideInHorizontally { it / 2 } },
                popExitTransition = { slideOutHorizontally { it } },
            ) { backStackEntry ->
                val link = backStackEntry.arguments?.getParcelable<EditableLink>("link")
                // require throws IllegalArgumentException when no link was placed in the entry's
                // arguments.
                require(link != null)
                linkEditorScreen(navController, link)
            }
            composable(
                Route2.SocialShareEditor.route,
                enterTransition = { slideInHorizontally { it / 2 } },
                popExitTransition = { slideOutHorizontally { it } },
            ) { backStackEntry ->
                val listOfItems = backStackEntry.arguments?.getParcelableArrayList<EditableSocialItem>("items")
                // Same rule as the link editor: navigating here without an items list throws.
                require(listOfItems != null)
                SocialShareItemsEditorScreen(
                    navController = navController,
                    items = listOfItems,
                    socialShareIcons = vm.socialIconsByKey,
                )
            }
            composable(
                Route2.SocialFollowEditor.route,
                enterTransition = { slideInHorizontally { it / 2 } },
                popExitTransition = { slideOutHorizontally { it } },
            ) { backStackEntry ->
                val style = backStackEntry.arguments?.getParcelable<EditableSocialFollowStyle>("style")
                // A missing style throws before the screen is built.
                require(style != null)
                SocialFollowItemsEditorScreen(
                    navController = navController,
                    selectedStyle = style,
                    iconShapesAndColors = vm.socialNetworkIcons,
                    socialDefaultsContainer = vm.socialDefaultsContainer,
                )
            }
            // This route is handled by the Chrome custom-tab navigator given to the controller
            // above, not by a composable.
            addChromeDestination(Route2.Browser.route)
        }
    }
}

/*
 * Turns each editor view-model action into one UI effect. Some actions navigate to a route built
 * from their payload, and one shows a snackbar. The rest write Compose states that the screen
 * reads, so the handler owns no state of its own.
 */
package com.melvevex.newton.editor

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

class EditorEventHandler(
    private val navController: NavController,
    private val dialogHost: SnackbarHostState,
    private val dialogShown: MutableState<Boolean>,
    private val deleteVisible: MutableState<Boolean>,
    private val blockTitle: MutableState<String>,
    private val menuOpen: MutableState<Boolean>
) {
    suspend fun handleEvent(action: EditorViewModel.Action) {
        when (action) {
            is EditorViewModel.Action.ShowMessage -> {
                navController.navigate(Route2.AddBlockPalette.buildRoute(action.message))
            }

            is EditorViewModel.Action.ApplyColor -> {
                navController.navigate(Route2.ColorPicker.buildRoute(action.color))
            }

            is EditorViewModel.Action.ShowError -> {
                // showSnackbar suspends until the snackbar is dismissed, so handleEvent does not
                // return for this action until then.
                dialogHost.showSnackbar(action.error)
            }

            is EditorViewModel.Action.EditBlock -> {
                navController.navigate(Route2.BlockEditor.buildRoute(action.cpeId))
            }

            is EditorViewModel.Action.ReplaceBlock -> {
                navController.navigate(Route2.ImagePicker.buildRoute(action.cpeId))
            }

            is EditorViewModel.Action.ClearAlert -> {
                // ClearAlert takes no payload and only ever sets dialogShown to true; nothing here
                // sets it back to false.
                dialogShown.value = true
            }

            is EditorViewModel.Action.ShowDeleteConfirmDialog -> {
                // The delete dialog follows action.show, so this one action both opens and
                // closes it.
                deleteVisible.value = action.show
            }

            is EditorViewModel.Action.ShowNonEditableBlockAlert -> {
                // Both states are written in the same call, so the menu opens already holding this
                // action's component name as its title.
                blockTitle.value = action.componentName
                menuOpen.value = true
            }
        }
    }
}

package com.melvevex.newton.editor

import navigation.NavController2
import runtime.MutableBooleanState
import ui.DialogHost

class EditorEventHandler(
    private val navController: NavController2,
    private val dialogHost: DialogHost,
    private val dialogShown: MutableBooleanState,
    private val deleteVisible: MutableBooleanState,
    private val blockTitle: MutableBooleanState,
    private val menuOpen: MutableBooleanState
) {
    /**
     * Turns each editor Action into exactly one navigation, dialog or state change.
     */
    suspend fun handleEvent(action: EditorViewModel.Action) {
        when (action) {
            is EditorViewModel.Action.ShowMessage -> {
                navController.navigate(Route2.AddBlockPalette.Instance.buildRoute(action.message))
            }

            is EditorViewModel.Action.ApplyColor -> {
                navController.navigate(Route2.ColorPicker.Instance.buildRoute(action.color))
            }

            is EditorViewModel.Action.ShowError -> {
                dialogHost.controller.showDialog(action.message)
            }

            is EditorViewModel.Action.EditBlock -> {
                navController.navigate(Route2.BlockEditor.Instance.buildRoute(action.blockId))
            }

            is EditorViewModel.Action.ReplaceBlock -> {
                navController.navigate(Route2.ImagePicker.Instance.buildRoute(action.blockId))
            }

            is EditorViewModel.Action.ClearAlert -> {
                dialogShown.setValue(true)
            }

            is EditorViewModel.Action.ShowDeleteConfirmDialog -> {
                // The delete dialog follows action.visible, so this one action both opens and
                // closes it.
                deleteVisible.setValue(action.visible)
            }

            is EditorViewModel.Action.ShowNonEditableBlockAlert -> {
                // The title is stored before the menu opens, so anything reacting to menuOpen
                // already sees the matching title.
                blockTitle.setValue(action.title)
                menuOpen.setValue(true)
            }
        }
    }
}

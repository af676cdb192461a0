/*
 * Builds the toolbar buttons for a selected layout node. Address and compliance components get a
 * fixed up/down/edit menu. Other nodes get up/down buttons followed by a menu built from config
 * flags, merged with the menu of the first block found down a single-child chain. A non-block end
 * of that chain yields no buttons.
 */
package com.melvevex.newton.editor

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import app.design.DrawableIds
import app.editor.CpeId
import app.layout.AddressComponent
import app.layout.ComplianceLinks
import app.layout.ConfigReader
import app.layout.GridLayout
import app.layout.ImageBlock
import app.layout.LayoutMarginComponent
import app.layout.LayoutNode
import app.layout.indexInParent
import app.layout.isBlockNode
import app.link.Color2
import resources2.AppIds

/**
 * Reading this without a provider above it in the composition throws, so the view model must be
 * provided first.
 */
val LocalEditorViewModel: ProvidableCompositionLocal<EditorViewModel> = compositionLocalOf {
    throw IllegalStateException("EditorViewModel has not been initialized")
}

fun resolveContainer(reader: ConfigReader): LayoutNode? = findContainerChain(reader)

fun toolbarButtonsFor(node: LayoutNode): List<ButtonId> = buildComponentMenu(node)

/**
 * Buttons are added in the order mergeMenuItems sorts by: edit, replace, swap_alignment, copy,
 * background, delete. Replace is only considered when edit was added.
 */
private fun buildStandardMenu(reader: ConfigReader): List<ButtonId> {
    val buttons = mutableListOf<ButtonId>()
    if (reader.config.editable && EditorViewModel.editors.hasEditor(reader.type)) {
        buttons.add(editItem())
        if (reader is ImageBlock && reader.type?.type == ImageBlock.MediaType.image && reader.config.mutation.src && reader.subType != ImageBlock.referralLogo) {
            buttons.add(ButtonId.LauncherButton(CpeId("replace"), drawableId = DrawableIds.replace, labelId = AppIds.replace))
        }
    }
    if (reader.name == "imageFloatLeft" || reader.name == "imageFloatRight") {
        buttons.add(ButtonId.LauncherButton(CpeId("swap_alignment"), drawableId = DrawableIds.swapAlignment, labelId = AppIds.swapAlignment))
    }
    // Copy and delete need the flag on this node and on every ConfigReader below it.
    if (allDescendantsMatch(reader) { it.config.copyable }) {
        buttons.add(ButtonId.LauncherButton(CpeId("copy"), drawableId = DrawableIds.copy, labelId = AppIds.copy))
    }
    if (reader.config.mutation.background.color && reader.group == LayoutNode.Group.row) {
        // Only grid and margin layouts supply a background here; any other row uses the default
        // colour.
        val bg = when (reader) {
            is GridLayout -> reader.background
            is LayoutMarginComponent -> reader.background
            else -> null
        }
        buttons.add(ButtonId.FillColorButton(CpeId("background"), AppIds.background, label = "Fill", color = bg?.color ?: Color2.defaultColor, selected = true))
    }
    if (allDescendantsMatch(reader) { it.config.deletable }) {
        buttons.add(ButtonId.LauncherButton(CpeId("delete"), drawableId = DrawableIds.delete, labelId = AppIds.delete))
    }
    return buttons
}

// Items of the container override those of the node; the result follows a fixed order.
private fun mergeMenuItems(first: ConfigReader, second: ConfigReader): List<ButtonId> {
    // firstItems is built from the node (the second argument) and secondItems from the container,
    // so putAll lets container entries replace node entries that have the same id.
    val firstItems = buildStandardMenu(second).associateBy { it.id }
    val secondItems = buildStandardMenu(first).associateBy { it.id }
    val merged = LinkedHashMap<CpeId, ButtonId>(firstItems).apply { putAll(secondItems) }
    val order = listOf(
        CpeId("edit"), CpeId("replace"), CpeId("swap_alignment"),
        CpeId("copy"), CpeId("background"), CpeId("delete"),
    )
    // Example: the node yields edit, copy, delete and the container yields copy, background; the
    // result is node edit, container copy, container background, node delete.
    return order.mapNotNull { merged[it] }
}

private fun editItem() = ButtonId.LauncherButton(CpeId("edit"), drawableId = DrawableIds.edit, labelId = AppIds.edit)

// Follows single-child chains down until a block is found.
private fun findContainerChain(reader: ConfigReader): LayoutNode? {
    // The walk starts at the only child; a node with zero or several children has no chain and
    // yields null.
    var current: LayoutNode? = if (reader.children.size == 1) reader.children.single() else null
    while (true) {
        if (current?.group == LayoutNode.Group.block) return current
        if (current == null) return null
        // A non-block node that branches or has no children ends the walk and is returned as it
        // is.
        if (current.children.size != 1) return current
        current = current.children.single()
    }
}

private fun buildMoveMenu(reader: ConfigReader): List<ButtonId> {
    val idx = reader.indexInParent()
    // Without a parent the size is Int.MAX_VALUE, which leaves down enabled. With three siblings,
    // index 0 disables up and index 2 disables down.
    val parentSize = reader.parent?.children?.size ?: Int.MAX_VALUE
    return listOf(
        ButtonId.LauncherButton(CpeId("up"), drawableId = DrawableIds.arrowUp, labelId = AppIds.moveUp, enabled = idx > 0),
        ButtonId.LauncherButton(CpeId("down"), drawableId = DrawableIds.arrowDown, labelId = AppIds.moveDown, enabled = idx < parentSize - 1),
        ButtonId.LauncherButton(CpeId("edit"), drawableId = DrawableIds.edit, labelId = AppIds.moveMenuEdit, enabled = true),
    )
}

private fun buildComponentMenu(node: LayoutNode): List<ButtonId> {
    if (node.isStatic) return emptyList()
    val reader = node as ConfigReader
    return when (node) {
        is AddressComponent, is ComplianceLinks -> buildMoveMenu(reader)
        else -> {
            val container = findContainerChain(reader)
            // A container that is not a block node hides the whole toolbar, including the move
            // buttons.
            if (container != null && !container.isBlockNode()) return emptyList()
            val idx = node.indexInParent()
            val parentSize = node.parent?.children?.size ?: Int.MAX_VALUE
            mutableListOf<ButtonId>(
                ButtonId.LauncherButton(CpeId("up"), drawableId = DrawableIds.arrowUp, labelId = AppIds.moveUp, enabled = idx > 0),
                ButtonId.LauncherButton(CpeId("down"), drawableId = DrawableIds.arrowDown, labelId = AppIds.moveDown, enabled = idx < parentSize - 1),
            ).apply {
                // With no container, or one that fails this check, only the node's own standard
                // menu follows up and down.
                val menuItems = if (container is ConfigReader && container.group == LayoutNode.Group.block) {
                    mergeMenuItems(container, reader)
                } else {
                    buildStandardMenu(reader)
                }
                addAll(menuItems)
            }
        }
    }
}

private fun allDescendantsMatch(reader: ConfigReader, predicate: (ConfigReader) -> Boolean): Boolean {
    if (!predicate(reader)) return false
    // Non-ConfigReader children are skipped, a childless node passes, and none stops at the first
    // subtree that fails.
    return reader.children.none { it is ConfigReader && !allDescendantsMatch(it, predicate) }
}

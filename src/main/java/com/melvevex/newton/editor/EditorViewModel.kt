/*
 * Holds a loaded campaign document's layout tree together with the editor's UI state, and turns
 * taps, toolbar buttons, palette drops and color picks into changes to that tree. Each change
 * replaces currentState with a copy, and the observable delegate republishes that copy on
 * liveState. The tags of nodes that need re-rendering go out on uiStateFlow, and one-off UI
 * requests such as dialogs, errors and edit screens go out on actionFlowValue. loadDocument must
 * run before any method that reads document with !!, or those methods throw. A tap is resolved
 * upward to an enclosing grouped block by resolveEditTarget, and the toolbar is rebuilt by
 * toolbarButtonsFor for whichever node ends up selected.
 */
package com.melvevex.newton.editor

import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gradient.EditableColor
import app.layout.AbContentWrapper
import app.layout.AddressComponent
import app.layout.Background
import app.layout.BackgroundStyled
import app.layout.Body as BodyComponent
import app.layout.ButtonComponent
import app.layout.ColumnComponent
import app.layout.ComplianceLinks
import app.layout.Divider
import app.layout.GridLayout
import app.layout.ImageBlock
import app.layout.LayoutBorder
import app.layout.LayoutMarginComponent
import app.layout.LayoutNode
import app.layout.PropertySource
import app.layout.SocialFollowBlock
import app.layout.SocialShareComponent
import app.layout.SpacerComponent
import app.layout.TextBlock
import app.layout.collectNames
import app.layout.hasCpeid as containsComponent
import app.layout.copyWithoutExcludedKeys
import app.layout.indexInParent
import app.layout.indexOfChild
import app.layout.ImageFloatUtils
import app.link.CampaignDocument
import app.link.Color2
import app.link.StyleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import resources2.ApiEndpoints
import app.sytaren.buildIconStyleMap
import app.editor.CpeId as ToolbarActionId
import ui.displayLabel
import app.util2.AppLog
import app.video2.VideoInfo
import kotlin.properties.Delegates
import kotlin.random.Random

/**
 * editorConfig supplies the social follow styles and share icons used when new social blocks are
 * inserted, and socialDefaultsContainer supplies each network's default link for follow icons
 * whose link is "#".
 */
class EditorViewModel(
	private val analytics: CompositeAnalytics,
	val editorConfig: FontRegistry,
	val socialDefaultsContainer: ApiEndpoints,
	initialState: EditorViewModel.EditorState = EditorViewModel.EditorState()
) : ViewModel()
{
	companion object
	{
		// The registry is built on the first read of editors and is then shared by every instance
		// of this view model.
		private val helperLazy: Lazy<ComponentEditorRegistry> = lazy { ComponentEditorRegistry() }

		val editors: ComponentEditorRegistry
			get() = helperLazy.value

		/**
		 * Resolve the node to select when a node is tapped.
		 */
		private fun resolveEditTarget(
			node: LayoutNode,
			currentlySelected: String?
		): LayoutNode
		{
			// A row is always its own target, so tapping a row selects it directly.
			if (node.group == LayoutNode.Group.row)
			{
				return node
			}
			// Walks up the ancestors and stops at the first grouped ancestor that is not a column.
			var p = node.parent
			while (p != null)
			{
				// Ancestors without a group, and columns, never become the target, so the walk
				// passes over them.
				if (p.group == null || p is ColumnComponent)
				{
					p = p.parent
					continue
				}
				// a grid directly inside a border or margin container is skipped
				if (p is GridLayout)
				{
					// Example: a grid whose parent is a border continues the walk from the border,
					// so the border is what gets selected.
					val pp = p.parent
					if (pp is LayoutBorder || pp is LayoutMarginComponent)
					{
						p = pp
						continue
					}
				}
				// When that ancestor is already selected, the tapped node itself is returned, so a
				// second tap drills down into the block.
				if (p.tag == currentlySelected)
				{
					return node
				}
				return p
			}
			// With no qualifying ancestor, the tapped node is selected as is.
			return node
		}
	}

	/**
	 * Null until loadDocument is called, and only loadDocument replaces it.
	 */
	var document: CampaignDocument? = null
		private set

	/**
	 * One-off requests for the UI that are not kept as state.
	 */
	sealed interface Action
	{
		class EditBlock(val cpeId: String) : Action

		class ReplaceBlock(val cpeId: String) : Action

		class ShowMessage(val message: String?) : Action

		data class ShowDeleteConfirmDialog(val show: Boolean) : Action

		object ClearAlert : Action

		data class ShowNonEditableBlockAlert(val componentName: String) : Action

		class ShowError(val error: String) : Action

		class ApplyColor(val color: EditableColor) : Action
	}

	// Shared flow for sending actions to the UI
	private val actionFlow = MutableSharedFlow<Action>()
	/**
	 * With no replay and no buffer, an action emitted while nothing is collecting is dropped.
	 */
	val actionFlowValue: SharedFlow<Action> = actionFlow.asSharedFlow()

	private val stateFlowMutable = MutableStateFlow(initialState)
	val liveState: StateFlow<EditorState> = stateFlowMutable.asStateFlow()

	// Flow to emit set of changed component ids
	private val selectionEvents = MutableSharedFlow<Set<String>>()
	/**
	 * The map works on a copy, so the caller's set is left unchanged. Because replay is 0, a
	 * collector only sees sets emitted after it subscribes.
	 */
	val uiStateFlow: SharedFlow<Set<String>> = selectionEvents
		// a random entry makes every emitted set distinct
		.map { ids -> ids.toMutableSet().apply { add(Random.nextInt().toString()) } }
		.onEach { }
		.shareIn(
			viewModelScope,
			started = SharingStarted.Eagerly,
			replay = 0
		)

	/**
	 * The emission runs in a launched coroutine, so non-suspending callers can request UI actions.
	 */
	private fun emitAction(action: Action)
	{
		viewModelScope.launch {
			actionFlow.emit(action)
		}
	}

	private fun emitChangedIds(ids: Set<String>)
	{
		viewModelScope.launch {
			selectionEvents.emit(ids)
		}
	}

	/**
	 * Same value as documentLayout: the top-level children of the root.
	 */
	val pageList: List<LayoutNode>
		get() = document!!.document.root.children

	/**
	 * Throws if the root node is not a Body.
	 */
	val bodyComponent: BodyComponent
		get() = document!!.document.root as BodyComponent

	/**
	 * Returns null both for an unknown id and for a node that is not a PropertySource.
	 */
	fun getComponent(cpeid: String): PropertySource?
	{
		println("getComponent $cpeid")
		val found = document!!.getComponentById(cpeid)
		return found as? PropertySource
	}

	val documentName: String
		get() = document!!.name

	val documentLayout: List<LayoutNode>
		get() = document!!.document.root.children

	/**
	 * Immutable snapshot of the editor, always changed through copy and then assigned to
	 * currentState.
	 */
	data class EditorState(
		// Component loading state
		val isLoading: Boolean = true,

		// Selection state
		val selectedComponentId: String? = null,
		val selectedComponentDescription: String? = null,

		// Editing state
		val isEditing: Boolean = false, val viewMobileLayout: Boolean = false,

		// Available actions
		val toolbarButtons: List<ButtonId> = emptyList(),

		// Change tracking
		val hasUnsavedChanges: Boolean = false,

		val flyoutsVisible: Boolean = false
	)

	/**
	 * Each assignment launches an emission, so liveState can briefly lag behind currentState. Code
	 * in this class reads currentState. The StateFlow does not re-emit a state equal to the
	 * previous one.
	 */
	var currentState: EditorState by Delegates.observable(initialState) { _, _, newValue -> viewModelScope.launch { stateFlowMutable.emit(newValue) } }
		private set

	val socialIconWidths: ConfigBase.Config.SocialNetworks.IconWidths
		get() = editorConfig.socialNetworks.iconWidths

	val socialNetworkIcons: Map<String, Any?>
		get() = editorConfig.socialNetworks.styles

	/**
	 * If two configured icons share an id, associateBy keeps the last one.
	 */
	val socialIconsByKey: Map<String, ConfigBase.Config.SocialIcon>
		get()
		{
			val icons = editorConfig.socialShare.icons
			return icons.associateBy { icon -> icon.id }
		}

	/**
	 * Recursively recolors node and all its descendants and returns the tags of recolored nodes
	 * plus their parents. A node changes only when it is a PropertySource whose config allows
	 * background color mutation, but its children are visited either way. Example: a grid with two
	 * eligible columns yields the grid, the grid's parent, and both columns. toUInt keeps the bit
	 * pattern, so negative ARGB ints are preserved.
	 */
	private fun applyBackgroundColor(node: LayoutNode, color: Int): Set<String>
	{
		val changes: MutableSet<String> = mutableSetOf()
		if (node is PropertySource && node.config.mutation.background.color)
		{
			if (node is BackgroundStyled)
			{
				// An existing background keeps its other fields, and only the color is replaced.
				val b = node.background
				val bg =
					b?.copy(color = Color2(color.toUInt())) ?: Background(Color2(color.toUInt()), null)
				node.background = bg
				changes += node.tag
				node.parent?.tag?.let { changes += it }
			} else if (node is LayoutBorder)
			{
				node.background = Color2(color.toUInt())
				changes += node.tag
				node.parent?.tag?.let { changes += it }
			} else if (node is ColumnComponent)
			{
				node.backgroundColor = Color2(color.toUInt())
				changes += node.tag
				node.parent?.tag?.let { changes += it }
			}
		}
		node.children.forEach { child ->
			changes += applyBackgroundColor(child, color)
		}
		return changes.toSet()
	}

	/**
	 * Does nothing when there is no selection or the selected id no longer resolves.
	 */
	fun applyBackgroundColorTo(color: Int)
	{
		currentState.selectedComponentId?.let { selectedId ->
			document!!.getComponentById(selectedId)?.let { target ->
				val updates = applyBackgroundColor(target, color)
				currentState = currentState.copy(
					toolbarButtons = toolbarButtonsFor(target),
					hasUnsavedChanges = true
				)
				// update the changed nodes
				emitChangedIds(updates)
			}
		}
	}

	/**
	 * Returns -1 when the id is unknown.
	 */
	fun getComponentIndex(cpeid: String): Int
	{
		val component = document!!.getComponentById(cpeid) ?: return -1
		return component.indexInParent()
	}

	fun canEditComponent(cpeid: String): Boolean
	{
		val component = document!!.getComponentById(cpeid) ?: return false
		return canEditComponent(component)
	}

	/**
	 * Static nodes and columns are never editable. Grid, border and margin containers are editable
	 * only at row level when they are not nested inside another row. Any other node is editable
	 * only when it lies inside the row enclosing the current selection.
	 */
	fun canEditComponent(component: LayoutNode): Boolean
	{
		if (component.isStatic)
		{
			return false
		}
		if (component is ColumnComponent)
		{
			return false
		}
		if (component is GridLayout || component is LayoutBorder || component is LayoutMarginComponent)
		{
			if (component.group == LayoutNode.Group.row)
			{
				if (component.parent?.group != LayoutNode.Group.row)
				{
					return true
				}
			}
			return false
		}
		// With no selection, or a selection outside any row, other nodes are not editable.
		val selectedId = currentState.selectedComponentId
		val selected: LayoutNode? = selectedId?.let { document!!.getComponentById(it) }
		val child =
			selected?.let { findEnclosingRow(it) } ?: return false
		return child.containsComponent(component.tag)
	}

	/**
	 * Returns start itself when start is a row. Otherwise it returns the nearest row above it, or null
	 * when no ancestor is a row.
	 */
	private fun findEnclosingRow(start: LayoutNode?): LayoutNode?
	{
		var node = start
		while (node != null)
		{
			if (node.group == LayoutNode.Group.row)
			{
				return node
			}
			node = node.parent
		}
		return null
	}

	fun setFlyoutsVisible(visible: Boolean)
	{
		currentState = currentState.copy(flyoutsVisible = visible)
	}

	fun setMobileLayout(mobile: Boolean)
	{
		currentState = currentState.copy(viewMobileLayout = mobile)
		// Reads the just-assigned state, so which matches the mobile argument.
		val which = if (currentState.viewMobileLayout) "mobile" else "web"
		emitAction(
			Action.ShowError("Switched to $which editing")
		)
		analytics.trackEventWithProperties("U:Editor Switch Editing", mapOf("which" to which))
	}

	/**
	 * An alert was shown in response to an action.
	 * Now the action has been handled.
	 */
	fun dismissAlert()
	{
		emitAction(Action.ClearAlert)
	}

	fun showErrorMessage(message: String? = null)
	{
		emitAction(Action.ShowMessage(message))
	}

	/**
	 * Handle a click on a toolbar button. The button is represented as an id.
	 * That id identifies the operation to be performed.
	 *
	 * @param button information about the button that was clicked.
	 */
	fun onToolbarButtonClicked(button: ButtonId)
	{
		// Needs a selection that still resolves and has a parent, so the root node can never be
		// acted on.
		val id = currentState.selectedComponentId ?: return
		val component = document!!.getComponentById(id) ?: return
		val parent = component.parent ?: return
		// The index is taken before any move, and the moves below rely on it.
		val pos = component.indexInParent()
		when (button.id)
		{
			// Only asks for confirmation. The removal itself happens in selectParent, which hides
			// this dialog and removes the selected node.
			ToolbarActionId("delete") ->
			{
				emitAction(Action.ShowDeleteConfirmDialog(true))
				return
			}

			ToolbarActionId("copy") ->
			{
				// The copy goes directly after the original and becomes the new selection.
				val copy = component.copyWithoutExcludedKeys()
				document!!.insertComponent(copy, parent, pos + 1)
				currentState = currentState.copy(
					selectedComponentId = copy.tag,
					selectedComponentDescription = getSelectionLabel(copy),
					toolbarButtons = toolbarButtonsFor(copy),
					hasUnsavedChanges = true
				)
				emitChangedIds(setOf(parent.tag, component.tag))
				return
			}

			ToolbarActionId("up") ->
			{
				// Example: with children [A,B,C], moving C from 2 removes it to get [A,B], then
				// inserts it at 1 to get [A,C,B].
				if (pos > 0)
				{
					document!!.removeComponentById(component.tag)
					document!!.insertComponent(component, parent, pos - 1)
					currentState = currentState.copy(
						toolbarButtons = toolbarButtonsFor(component),
						hasUnsavedChanges = true
					)
					emitChangedIds(setOf(parent.tag, component.tag))
					return
				} else
				{
					emitAction(
						Action.ShowError("Already at top of column")
					)
					return
				}
			}

			ToolbarActionId("down") ->
			{
				// Example: with [A,B,C], moving A from 0 removes it to get [B,C], then inserts it
				// at 1 to get [B,A,C]. Removing first is why pos+1 lands after the former next
				// sibling.
				if (pos < parent.children.size - 1)
				{
					document!!.removeComponentById(component.tag)
					document!!.insertComponent(component, parent, pos + 1)
					currentState = currentState.copy(
						toolbarButtons = toolbarButtonsFor(component),
						hasUnsavedChanges = true
					)
					emitChangedIds(setOf(parent.tag, component.tag))
					return
				} else
				{
					emitAction(
						Action.ShowError("Already at bottom of column")
					)
					return
				}
			}

			ToolbarActionId("edit") ->
			{
				// Address and compliance-link blocks never open an editor and only raise an alert
				// with their label.
				if (component is AddressComponent || component is ComplianceLinks)
				{
					emitAction(
						Action.ShowNonEditableBlockAlert(
							if (component is AddressComponent)
							{
								component.displayLabel()
							} else
							{
								(component as ComplianceLinks).displayLabel()
							}
						)
					)
					return
				}

				// the component we end up on may or may not be selectable
				var editTarget: LayoutNode? =
					if (component is PropertySource) component else null
				// Non-PropertySource nodes fall through and nothing happens.
				if (editTarget != null)
				{

					// A container without an editor that has exactly one child is unwrapped. The
					// walk follows single-child chains until it reaches a block-group node or a
					// node with zero or several children. If that node is not a PropertySource,
					// the click is ignored.
					if (!editors.hasEditor(editTarget.type) && editTarget.children.size == 1)
					{
						var p = component.children.firstOrNull()
						while (p != null
							&& p.group != LayoutNode.Group.block
							&& p.children.size == 1
						)
						{
							p = p.children.firstOrNull()
						}
						editTarget = p as? PropertySource ?: return
					}

					// Not all types are editable (types without an editor)
					if (editors.hasEditor(editTarget.type))
					{

						// If the resolved node still has no editor, the click falls through and
						// does nothing.
						val props: MutableMap<String, String> = mutableMapOf(
							Pair("component", editTarget.name),
							Pair("type", editTarget.type?.toString() ?: "")
						)
						// For videos, analytics also records the source type derived from the link
						// uri.
						if (editTarget is ImageBlock && editTarget.type?.type == ImageBlock.MediaType.video)
						{
							props["url type"] =
								VideoInfo("", editTarget.link.uri).sourceType.name
						}
						analytics.trackEventWithProperties(
							"U:Editor Edit Block",
							props
						)
						emitAction(Action.EditBlock(editTarget.tag))
						return
					}
				}
			}

			ToolbarActionId("background") ->
			{
				// Only reports the current color so the UI can show a picker. The chosen color is
				// applied later through applyBackgroundColorTo.
				if (component is PropertySource)
				{
					// current background color for the flyout
					val bgColor: Color2

					// Grid and margin containers fall back to a default Color2 when they have no
					// background. Other types are logged and ignored.
					if (component is GridLayout)
					{
						val color = component.background?.color
						bgColor = color ?: Color2()
					} else if (component is LayoutMarginComponent)
					{
						val color = component.background?.color
						bgColor = color ?: Color2()
					} else if (component is LayoutBorder)
					{
						bgColor = component.background
					} else
					{
						AppLog.error(
							"Cannot set background color on ${component.type}"
						)
						return
					}

					val editableColor = EditableColor(bgColor, EditableColor.ColorTarget.Background)
					emitAction(Action.ApplyColor(editableColor))
					return
				}
			}

			ToolbarActionId("replace") ->
			{
				// The selection was already checked at the top, so this always emits.
				currentState.selectedComponentId?.let {
					emitAction(Action.ReplaceBlock(it))
					return
				}
			}

			ToolbarActionId("swap_alignment") ->
			{
				// Swap the image float between left and right
				if (component is ImageBlock)
				{
					// Other block types ignore this button.
					ImageFloatUtils.swapImageFloat(component)
					emitChangedIds(setOf(parent.tag, component.tag))
				}
				return
			}
		}
	}

	/**
	 * Add a newly created block from the palette.
	 */
	fun addBlockFromPalette(
		label: String,
		paletteFragment: Map<String, String>,
		source: String?
	): Job = viewModelScope.launch {
		// A null result ends here silently. insertComponent has either found no target or already
		// shown the error.
		val copy = insertComponent(
			label, paletteFragment.toMap(), source
		)
			?: return@launch

		// Resolved against the current selection: if the new block's grouped ancestor is already
		// selected, focus goes to the block itself.
		val focusOnComponent = resolveEditTarget(copy, currentState.selectedComponentId)
		// Every name in the new subtree is reported, plus its parent's tag, or its own tag when it
		// has no parent.
		val localChanges = copy.collectNames() + setOf((copy.parent ?: copy).tag)
		analytics.trackEventWithProperties(
			"U:Editor Add Block",
			mapOf(
				"component" to copy.name,
				"type" to (copy.type?.toString() ?: ""),
				"source" to (if (source != null) "column" else "toolbar")
			)
		)
		currentState = currentState.copy(
			selectedComponentId = focusOnComponent.tag,
			selectedComponentDescription = getSelectionLabel(focusOnComponent),
			toolbarButtons = toolbarButtonsFor(focusOnComponent),
			hasUnsavedChanges = true
		)
		emitChangedIds(localChanges)
	}

	/**
	 * Checks run in order, so a row or column is labeled by its group before its type is
	 * considered. Example: an image block gives "Image selected", and anything unmatched gives
	 * "Unknown selected".
	 */
	private fun getSelectionLabel(node: LayoutNode): String
	{
		val group = node.group
		val type = node.type
		return (when
		{
			group == LayoutNode.Group.row -> "Row"
			group == LayoutNode.Group.column -> "Column"
			type?.type == SpacerComponent.typeName -> "Spacer"
			type?.type == Divider.componentName -> "Divider"
			type?.type == ButtonComponent.componentName -> "Button"
			type?.type == ImageBlock.MediaType.image -> "Image"
			type?.type == ImageBlock.MediaType.video -> "Video"
			type?.type == TextBlock.ComponentNames.getText() -> "Text"
			type?.type == TextBlock.ComponentNames.getDataTable() -> "Data Table"
			type?.type == SocialFollowBlock.getType() -> "Social Follow"
			type?.type == SocialShareComponent.typeName -> "Social Share"
			type?.type == AddressComponent.complianceKey -> "Compliance Address"
			type?.type == ComplianceLinks.type -> "Compliance Links"
			type == AbContentWrapper.ActionKeys.readMore -> "Read More"
			type == AbContentWrapper.ActionKeys.rsvp -> "RSVP"
			type == AbContentWrapper.ActionKeys.poll -> "Poll"
			else -> "Unknown"
		}) + " selected"
	}

	/**
	 * Unknown ids are ignored.
	 */
	fun selectComponent(cpeid: String)
	{
		val component = document!!.getComponentById(cpeid) ?: return
		selectComponentNode(component)
	}

	/**
	 * User tapped on a component in the web-view.
	 *
	 * Tapping the selected component clears the selection, otherwise the
	 * resolved node becomes the selection.
	 */
	fun selectComponentNode(component: LayoutNode)
	{
		// This compares the tapped node, not the resolved one. Tapping a child of the selected
		// block therefore reaches resolveEditTarget and selects that child.
		if (currentState.selectedComponentId == component.tag)
		{
			// clear if already active
			val message = setOf(component.tag)
			currentState = currentState.copy(
				selectedComponentId = null,
				selectedComponentDescription = null,
				toolbarButtons = emptyList()
			)
			emitChangedIds(message)
			return
		}

		// select the top level block for this component
		val previousSelection = currentState.selectedComponentId
		val editTarget = resolveEditTarget(component, previousSelection)
		currentState = currentState.copy(
			selectedComponentId = editTarget.tag,
			selectedComponentDescription = getSelectionLabel(editTarget),
			toolbarButtons = toolbarButtonsFor(editTarget)
		)
		// Both the new and the previous selection are re-rendered so both highlights update.
		val message: MutableSet<String> = mutableSetOf(editTarget.tag)
		if (previousSelection != null)
		{
			message += previousSelection
		}
		emitChangedIds(message)
	}

	fun clearSelection()
	{
		currentState = currentState.copy(
			hasUnsavedChanges = true
		)
	}

	/**
	 * Hides the delete confirmation, then removes the selected node and clears the selection.
	 */
	fun selectParent()
	{
		emitAction(Action.ShowDeleteConfirmDialog(false))
		val selected = currentState.selectedComponentId
		if (selected != null)
		{
			val component = document!!.getComponentById(selected)
			if (component != null)
			{
				val parent = component.parent
				if (parent != null)
				{
					// the removed nodes and the parent need re-rendering
					val localChanges = document!!.removeComponentById(component.tag).map { n -> n.tag }.toMutableSet()
					localChanges.add(parent.tag)
					currentState = currentState.copy(
						selectedComponentId = null,
						selectedComponentDescription = null,
						toolbarButtons = emptyList(),
						hasUnsavedChanges = true
					)
					emitChangedIds(localChanges)
				}
			}
		}
	}

	/**
	 * Sets src on the image block itself or on the first ImageBlock that findFirstMatch returns
	 * for it, and does nothing when there is none.
	 */
	fun updateButtonUrl(cpeid: String, url: String)
	{
		val component = getComponent(cpeid) ?: return
		// Accepts an ImageBlock directly. Otherwise it takes the first ImageBlock beneath it, and
		// does nothing if there is none.
		val imageBlock =
			(component as? ImageBlock ?: (document!!.findFirstMatch(component) { it is ImageBlock } as ImageBlock?) ?: return)
		imageBlock.src = url
		currentState = currentState.copy(
			hasUnsavedChanges = true
		)
		val root = imageBlock.parent
		val localChanges: Set<String> =
			if (root == null) setOf(imageBlock.tag, cpeid) else setOf(
				root.tag,
				imageBlock.tag,
				cpeid
			)
		emitChangedIds(localChanges)
	}

	fun loadDocument(document: CampaignDocument)
	{
		// Empty on the first load, so the analytics event is sent only when no previous document
		// had any names.
		val base: Set<String> =
			this.document?.document?.root?.let { it.collectNames() } ?: emptySet()
		val updated = document.document.root.collectNames()

		this.document = document
		currentState = currentState.copy(isLoading = false)
		// The old and new names are both reported, so the UI refreshes nodes that disappeared as
		// well as new ones.
		emitChangedIds(updated + base)
		if (base.isEmpty())
		{
			analytics.trackEventWithProperties(
				"E:Edit Campaign Document",
				mapOf(
					"Canonical Name" to document.getMetadataId(),
					"version" to "N2"
				)
			)
		}
	}

	/**
	 * Picks the parent and position for a new block. With targetId it appends to that node's
	 * children: three children give pos 2 and an insert at 3, and an empty node gives an insert at
	 * 0. Otherwise it inserts after the current selection within the selection's parent. With no
	 * selection it appends to the "shellPanel" node. It returns null when the lookup fails.
	 */
	private suspend fun insertComponent(
		label: String,
		fields: Map<String, String>,
		targetId: String?
	): LayoutNode?
	{
		val parent: LayoutNode
		val localSelection = currentState.selectedComponentId
		val pos: Int =
			when
			{
				targetId != null ->
				{
					parent = document!!.getComponentById(targetId) ?: return null
					parent.children.size - 1
				}

				localSelection != null ->
				{
					val sibling = document!!.getComponentById(localSelection) ?: return null
					parent = sibling.parent ?: return null
					parent.indexOfChild(sibling)
				}

				else ->
				{
					parent =
						document!!.findComponentOfType("shellPanel") ?: return null
					(parent.children.size) - 1
				}
			}
		// Builds the node from the palette fields and the document's template before it is placed
		// in the tree.
		val copy = CampaignDocument.create(fields, document!!.template)
		// enrich map from user settings
		when (copy)
		{
			is SocialFollowBlock ->
			{
				// Follow icons are restyled first, then any "#" links are filled in. That second
				// step suspends on the IO dispatcher.
				val icons1 = applyIconsToFollow(copy)
				val icons2 = resolveSocialIcons(icons1)
				copy.setIcons(icons2)
			}

			is SocialShareComponent ->
			{
				val icons1 = applyIconsToShare(copy)
				copy.icons = icons1
			}
		}

		// Only a StyleError is turned into a user message and a null result. Any other exception
		// propagates.
		return try
		{
			document!!.insertFragment(copy, parent, pos + 1)
		} catch (e: StyleError)
		{
			emitAction(
				Action.ShowError("Unable to add $label into ${parent.name}")
			)
			null
		}
	}

	private fun applyIconsToFollow(
		component: SocialFollowBlock
	): List<SocialFollowBlock.Icon2>
	{
		// Styles are chosen from the block's own icon shape and color and then looked up by
		// network id.
		val iconStyleMap: Map<String, ConfigBase.Config.SocialIcon> =
			buildIconStyleMap(component.iconStyle.shape, component.iconStyle.color, socialNetworkIcons)
		val originals = component.icons
		val copy = originals.map { original ->
			val newName = iconStyleMap[original.id]?.name
			val newSrc = iconStyleMap[original.id]?.src
			// if nothing present, don't change the src
			if (newName == null || newSrc == null) original else original.copy(
				name = newName,
				src = newSrc
			)
		}
		return copy
	}

	private fun applyIconsToShare(
		component: SocialShareComponent
	): List<SocialShareComponent.Icon>
	{

		// Share icons take their name and src from the configured share icons, whatever the
		// block's own style.
		val iconStyleMap: Map<String, ConfigBase.Config.SocialIcon> =
			socialIconsByKey
		val originals = component.icons
		val copy = originals.map { original ->
			val newName = iconStyleMap[original.id]?.name
			val newSrc = iconStyleMap[original.id]?.src
			// if nothing present, don't change the src
			if (newName == null || newSrc == null) original else original.copy(
				name = newName,
				src = newSrc
			)
		}
		return copy
	}

	/**
	 * Replace '#' links with the social networks' default links.
	 *
	 * @param icons the icons configuration
	 * @return the icon configuration list with the default value set for the social network url
	 */
	private suspend fun resolveSocialIcons(
		icons: List<SocialFollowBlock.Icon2>
	): List<SocialFollowBlock.Icon2>
	{
		// Icons are processed one after another in their original order. An unavailable or null
		// default leaves the link as "#", and icons whose link is not "#" are returned unchanged.
		return withContext(Dispatchers.IO) {
			val defaults = icons.map { icon ->
				if (icon.link.uri == "#")
				{
					// get default link from social network
					val socialNetwork = icon.id
					val uri: String? =
						(socialDefaultsContainer.endpoint(socialNetwork).await() as Result<*>).getOrNull() as String?
					val newLink = icon.link.copy(uri = uri ?: "#")
					icon.copy(link = newLink)
				} else
				{
					icon
				}
			}
			defaults
		}
	}
}

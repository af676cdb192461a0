/*
 * Keeps a stack of open tool panels for the editor menu, with the root entry at index 0 and the
 * active tool on top, and reports each change as a named event through notifyChanged. attach must
 * run first, because it builds the ToolStack and pushes the start tool, taken from toolId or the
 * main menu id. pushTool, replaceTool, leaveTool and resetToGround push or pop entries and detach
 * panels. They then send TOOL_STACK_CHANGED followed by an enter or leave event, plus ENTER_GROUND
 * when only the root is left. Close and save clicks are dropped while ProgressState reports an
 * export.
 */
package ly.img.android.pesdk.ui.model.state

import android.util.Log
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

class UiStateMenu : ImglyState() {
  /**
   * Resolved on first access and then cached; onClose and onSave read it.
   */
  private val progressStateProvider by lazy {
    getState(ProgressState::class.java) as ProgressState
  }

  private val progressState: ProgressState
    get() = progressStateProvider

  var toolId: String? = null

  val toolIdOrDefault: String
    get() = toolId ?: "imgly_tool_mainmenu"

  class ToolStackEntry(@JvmField val panelData: AdapterItem, @JvmField val toolPanel: AbstractToolPanel)

  val currentToolEntry: ToolStackEntry
    get() = toolStack[toolStack.size - 1]

  val currentToolPanel: AbstractToolPanel
    get() = currentToolEntry.toolPanel

  val currentToolData: AdapterItem
    get() = currentToolEntry.panelData

  lateinit var toolStack: ToolStack
    private set

  /** Returns the entry below the given panel in the tool stack, or null. */
  fun findEntryByPanel(toolPanel: AbstractToolPanel): ToolStackEntry? {
    // A panel that is not found gives -1 here and getOrNull(-2) returns null; a panel at index 0
    // also returns null.
    val i = toolStack.indexOfFirst { it.toolPanel == toolPanel }
    return toolStack.getOrNull(i - 1)
  }

  fun leaveTool(revert: Boolean) {
    // The root entry is never popped by this method.
    if (toolStack.size <= 1) return

    val currentState = currentToolEntry

    if (currentState.toolPanel.canDetach()) {
      // Sent before removal, so listeners still see the leaving tool as current.
      notifyChanged(if (revert) CANCEL_AND_LEAVE else ACCEPT_AND_LEAVE)

      toolStack.remove(currentState)
      // The panel is detached, reverted only on cancel, and only then told onDetach.
      currentState.toolPanel.detach(revert)
      if (revert) {
        currentState.toolPanel.revertChanges()
      }
      currentState.toolPanel.onDetach()

      notifyChanged(TOOL_STACK_CHANGED)

      notifyChanged(if (revert) LEAVE_AND_REVERT_TOOL else LEAVE_TOOL)
      // ENTER_GROUND follows only when this pop left just the root.
      if (toolStack.size == 1) {
        notifyChanged(ENTER_GROUND)
      }
    } else {
      // We prevented it. To make this in a sane way, send the onDetachPrevented message
      currentState.toolPanel.onDetachPrevented(revert)
    }
  }

  val isAtRoot: Boolean
    get() = toolStack.size <= 1

  private var menuVisible = true

  val isMenuVisible: Boolean
    get() = menuVisible

  /** Shows or hides the tool menu; its views follow the MENU_VISIBILITY event. */
  fun setVisible(visible: Boolean) {
    if (menuVisible != visible) {
      menuVisible = visible
      notifyChanged(MENU_VISIBILITY)
    }
  }

  fun onAccept() {
    notifyChanged(ACCEPT_CLICKED)
  }

  fun onCancel() {
    notifyChanged(CANCEL_CLICKED)
  }

  fun onClose() {
    // Ignored while an export is running.
    if (progressState.isExporting) return
    notifyChanged(CLOSE_CLICKED)
  }

  fun onSave() {
    if (progressState.isExporting) return
    notifyChanged(SAVE_CLICKED)
  }

  fun selectToolFromSettings(listSettings: LayerListSettings) {
    val selectedLayer: AbsLayerSettings? = listSettings.selectedLayer
    if (selectedLayer != null) {
      val toolName = selectedLayer.layerName
      // The selected layer's name serves as a tool id; a layer without a name leaves the stack as
      // it is.
      if (toolName != null) {
        replaceToolById(toolName)
      }
    } else {
      resetToGround()
    }
  }

  private var isResetting = false

  fun resetToGround() {
    if (toolStack.size <= 1) return
    // Returns at once for a call nested inside a running reset.
    if (isResetting) return
    isResetting = true

    var animation = true
    // Pops every entry above the root, top first, and detaches each without reverting; with 3
    // entries it removes index 2 and then index 1.
    for (i in toolStack.size - 1 downTo 1) {
      toolStack.removeLastOrNull()?.toolPanel?.detach(false)
      animation = false
    }

    notifyChanged(TOOL_STACK_CHANGED)
    // animation turns false as soon as one entry is popped, which picks LEAVE_TOOL over
    // ENTER_TOOL.
    notifyChanged(if (animation) ENTER_TOOL else LEAVE_TOOL)
    notifyChanged(ENTER_GROUND)

    isResetting = false
  }

  fun replaceTool(newTool: AdapterItem) {
    val oldToolEntry = currentToolEntry

    if (oldToolEntry.panelData != newTool) {
      var animation = true
      // Keeps only the root before pushing. With 3 entries it removes indices 2 and 1 and sends
      // LEAVE_TOOL; with only the root, animation stays true and ENTER_TOOL is sent.
      for (i in toolStack.size - 1 downTo 1) {
        toolStack.removeAt(i).toolPanel.detach(false)
        animation = false
      }

      toolStack.addTool(newTool)

      notifyChanged(TOOL_STACK_CHANGED)
      notifyChanged(if (animation) ENTER_TOOL else LEAVE_TOOL)
    } else {
      // The same item is refreshed in place, and no events are sent.
      oldToolEntry.toolPanel.refresh()
    }
  }

  fun replaceToolById(toolId: String) {
    val newItem = UiState.findItem<AdapterItem>(toolId)
    // An unknown id falls back to the root.
    if (newItem != null) replaceTool(newItem) else resetToGround()
  }

  fun pushTool(newTool: AdapterItem) {
    // Pushing the current item again sends only REFRESH_PANEL and leaves the stack unchanged.
    if (newTool != currentToolEntry.panelData) {
      toolStack.addTool(newTool)
      notifyChanged(TOOL_STACK_CHANGED)
      notifyChanged(ENTER_TOOL)
    } else {
      notifyChanged(REFRESH_PANEL)
    }
  }

  fun pushToolById(toolId: String) {
    val newItem = UiState.findItem<AdapterItem>(toolId)
    if (newItem != null) pushTool(newItem) else resetToGround()
  }

  override fun attach(stateHandler: StateHandler) {
    super.attach(stateHandler)
    getStateByName("ly.img.android.pesdk.ui.model.state.UiConfigMainMenu")

    toolStack = ToolStack(stateHandler)
    // The !! throws if toolIdOrDefault matches no item.
    toolStack.addTool(UiState.findItem(toolIdOrDefault)!!)

    notifyChanged(TOOL_STACK_CHANGED)
    notifyChanged(ENTER_TOOL)
  }

  private companion object {
    const val ACCEPT_CLICKED = "UiStateMenu.ACCEPT_CLICKED"
    const val CANCEL_CLICKED = "UiStateMenu.CANCEL_CLICKED"
    const val CLOSE_CLICKED = "UiStateMenu.CLOSE_CLICKED"
    const val SAVE_CLICKED = "UiStateMenu.SAVE_CLICKED"

    const val ACCEPT_AND_LEAVE = "UiStateMenu.ACCEPT_AND_LEAVE"
    const val CANCEL_AND_LEAVE = "UiStateMenu.CANCEL_AND_LEAVE"

    const val LEAVE_AND_REVERT_TOOL = "UiStateMenu.LEAVE_AND_REVERT_TOOL"
    const val LEAVE_TOOL = "UiStateMenu.LEAVE_TOOL"
    const val ENTER_TOOL = "UiStateMenu.ENTER_TOOL"
    const val ENTER_GROUND = "UiStateMenu.ENTER_GROUND"
    const val TOOL_STACK_CHANGED = "UiStateMenu.TOOL_STACK_CHANGED"
    const val REFRESH_PANEL = "UiStateMenu.REFRESH_PANEL"
    const val MENU_VISIBILITY = "UiStateMenu.MENU_VISIBILITY"
  }

  /**
   * Each entry's panel is built here from its AdapterItem, using the handler passed in at attach.
   */
  class ToolStack(private val stateHandler: StateHandler) : ArrayList<ToolStackEntry>() {
    fun addTool(panelData: AdapterItem): Boolean {
      val toolPanel = panelData.createPanel(stateHandler)
      // When no panel can be created, the error is logged, false is returned and the stack is left
      // unchanged.
      return if (toolPanel != null) {
        add(ToolStackEntry(panelData, toolPanel))
      } else {
        Log.e("IMGLY", "Panel class not found, you may not have included the package")
        false
      }
    }
  }
}

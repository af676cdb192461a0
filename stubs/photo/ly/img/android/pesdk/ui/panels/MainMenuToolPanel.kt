/*
 * Stands in for the img.ly SDK's main menu tool panel, the root of the editor's tool stack (the first commit's
 * MenuToolPanel waits in src/unbuilt: its tool list needs the SDK's item adapter, list views and history, which stand
 * nowhere). No tool panel is in the build and the licence lock keeps every tool locked, so it offers no tool.
 */
package ly.img.android.pesdk.ui.panels

import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

class MainMenuToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler)

package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * This is posted by the BrushToolPanelCallRegistry init call. HistoryState is read from the context only when run
 * executes.
 */
class BrushUpdateQuickOptionStatesTask extends ThreadUtils.MainThreadTask {
  final BrushToolPanel panel;
  final CallContext callContext;

  BrushUpdateQuickOptionStatesTask(BrushToolPanel panel, CallContext callContext) {
    this.panel = panel;
    this.callContext = callContext;
  }

  @Override
  public void run() {
    this.panel.updateQuickOptionStates(this.callContext.<HistoryState>get(HistoryState.class));
  }
}

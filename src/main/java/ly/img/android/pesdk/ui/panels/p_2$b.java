package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * This is posted by the p_2 init call. HistoryState is read from the context only when run
 * executes.
 */
class p_2$b extends ThreadUtils.MainThreadTask {
  final BrushToolPanel panel;
  final CallContext callContext;

  p_2$b(BrushToolPanel panel, CallContext callContext) {
    this.panel = panel;
    this.callContext = callContext;
  }

  @Override
  public void run() {
    this.panel.updateQuickOptionStates(this.callContext.<HistoryState>get(HistoryState.class));
  }
}

package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * This is posted by the ObviLixOptionToolPanelCallRegistry init call. HistoryState is read from the context only when run
 * executes on the main thread.
 */
class ObviLixOptionHistoryTask extends ThreadUtils.f_2 {
  final ObviLixOptionToolPanel panel;
  final CallContext callContext;

  ObviLixOptionHistoryTask(ObviLixOptionToolPanel toolPanel, CallContext callContext) {
    this.panel = toolPanel;
    this.callContext = callContext;
  }

  @Override
  public void run() {
    this.panel.q(this.callContext.<HistoryState>get(HistoryState.class));
  }
}

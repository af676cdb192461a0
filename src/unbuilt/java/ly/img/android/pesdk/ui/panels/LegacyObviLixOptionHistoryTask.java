package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * This is posted by the LegacyObviLixOptionToolPanelCallRegistry init call. HistoryState is read from the context only when run
 * executes on the main thread.
 */
class LegacyObviLixOptionHistoryTask extends ThreadUtils.f_2 {
  final LegacyObviLixOptionToolPanel panel;
  final CallContext callContext;

  LegacyObviLixOptionHistoryTask(LegacyObviLixOptionToolPanel toolPanel, CallContext callContext) {
    this.panel = toolPanel;
    this.callContext = callContext;
  }

  @Override
  public void run() {
    this.panel.u(this.callContext.<HistoryState>get(HistoryState.class));
  }
}

package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task for the history events. It reads the HistoryState from the stored context only when
 * run executes.
 */
class AdjustmentHistoryTask extends ThreadUtils.f_2 {
    AdjustmentHistoryTask(final AdjustmentToolPanel panel, final CallContext call) {
        super();
        this.val$a = panel;
        this.val$b = call;
    }

    final AdjustmentToolPanel val$a;

    final CallContext val$b;

    @Override
    public void run() {
        val$a.m((HistoryState) val$b.getStateModel(HistoryState.class));
    }
}

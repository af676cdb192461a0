/*
 * Deferred form of the history handling in AdjustmentToolPanelCallRegistry: run fetches the
 * HistoryState model from the stored call context when it runs and passes it to the panel's m
 * method.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class AdjustmentHistoryTask extends ThreadUtils.f_2 {
    AdjustmentHistoryTask(final AdjustmentToolPanel panel, final CallContext call) {
        super();
        this.panel = panel;
        this.context = call;
    }

    final AdjustmentToolPanel panel;

    final CallContext context;

    @Override
    public void run() {
        panel.m((HistoryState) context.getStateModel(HistoryState.class));
    }
}

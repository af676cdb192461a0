/*
 * Deferred form of the history handling in TextOptionToolPanelCallRegistry: run reads HistoryState
 * from the stored call context when the task runs and passes it to the text panel's q method.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class TextOptionHistoryTask extends ThreadUtils.f_2 {
    final TextOptionToolPanel panel;

    TextOptionHistoryTask(final TextOptionToolPanel panel, final CallContext call) {
        super();
        this.panel = panel;
        this.context = call;
    }

    final CallContext context;

    @Override
    public void run() {
        panel.q((HistoryState) context.getStateModel(HistoryState.class));
    }
}

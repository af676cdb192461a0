/*
 * Deferred form of the history handling in FrameOptionToolPanelCallRegistry: run fetches
 * HistoryState from the stored context and passes it to o, without the follow-up x call the UNDO
 * and REDO handlers make.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class FrameOptionHistoryTask extends ThreadUtils.f_2 {
    FrameOptionHistoryTask(final FrameOptionToolPanel panel, final CallContext call) {
        super();
        this.panel = panel;
        this.context = call;
    }

    final FrameOptionToolPanel panel;

    final CallContext context;

    @Override
    public void run() {
        panel.o((HistoryState) context.getStateModel(HistoryState.class));
    }
}

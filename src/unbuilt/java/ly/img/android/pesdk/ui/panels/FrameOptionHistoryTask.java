package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task for the history events. It reads the HistoryState from the stored context only when
 * run executes.
 */
class FrameOptionHistoryTask extends ThreadUtils.f_2 {
    FrameOptionHistoryTask(final FrameOptionToolPanel panel, final CallContext call) {
        super();
        this.val$a = panel;
        this.val$b = call;
    }

    final FrameOptionToolPanel val$a;

    final CallContext val$b;

    @Override
    public void run() {
        val$a.o((HistoryState) val$b.getStateModel(HistoryState.class));
    }
}

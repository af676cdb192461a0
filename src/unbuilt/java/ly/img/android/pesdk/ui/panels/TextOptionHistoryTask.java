package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task that calls q for the history events. The HistoryState is read from the stored
 * context when run executes, not when the task is built.
 */
class TextOptionHistoryTask extends ThreadUtils.f_2 {
    final TextOptionToolPanel val$a;

    TextOptionHistoryTask(final TextOptionToolPanel panel, final CallContext call) {
        super();
        this.val$a = panel;
        this.val$b = call;
    }

    final CallContext val$b;

    @Override
    public void run() {
        val$a.q((HistoryState) val$b.getStateModel(HistoryState.class));
    }
}

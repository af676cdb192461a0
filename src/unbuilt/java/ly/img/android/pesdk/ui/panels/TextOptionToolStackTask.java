package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task that schedules TextOptionToolPanelCallRegistry.b, so the schedule call happens on the thread that runs this
 * task.
 */
class TextOptionToolStackTask extends ThreadUtils.f_2 {
    final CallContext val$a;

    TextOptionToolStackTask(final CallContext call, final TextOptionToolPanel panel) {
        super();
        this.val$a = call;
        this.val$b = panel;
    }

    final TextOptionToolPanel val$b;

    @Override
    public void run() {
        val$a.schedule(30, val$b, TextOptionToolPanelCallRegistry.b);
    }
}

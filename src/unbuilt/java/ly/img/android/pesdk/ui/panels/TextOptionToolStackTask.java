package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task that schedules TextOptionToolPanelCallRegistry.toolStackAction, so the schedule call happens on the thread that runs this
 * task.
 */
class TextOptionToolStackTask extends ThreadUtils.f_2 {
    final CallContext context;

    TextOptionToolStackTask(final CallContext call, final TextOptionToolPanel panel) {
        super();
        this.context = call;
        this.panel = panel;
    }

    final TextOptionToolPanel panel;

    @Override
    public void run() {
        context.schedule(30, panel, TextOptionToolPanelCallRegistry.toolStackAction);
    }
}

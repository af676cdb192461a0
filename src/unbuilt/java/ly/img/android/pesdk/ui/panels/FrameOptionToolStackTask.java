package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task that schedules FrameOptionToolPanelCallRegistry.a with the same 30 the map handler uses.
 */
class FrameOptionToolStackTask extends ThreadUtils.f_2 {
    final CallContext val$a;

    FrameOptionToolStackTask(final CallContext call, final FrameOptionToolPanel panel) {
        super();
        this.val$a = call;
        this.val$b = panel;
    }

    final FrameOptionToolPanel val$b;

    @Override
    public void run() {
        val$a.schedule(30, val$b, FrameOptionToolPanelCallRegistry.a);
    }
}

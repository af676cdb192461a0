/*
 * The frame-option registry's init call posts this to the main thread for TOOL_STACK_CHANGED. When
 * it runs, it schedules the shared toolStackAction through the stored context, so j gets that
 * context's UiStateMenu, with no check of the sync flag.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task that schedules FrameOptionToolPanelCallRegistry.toolStackAction with the same 30 the map handler uses.
 */
class FrameOptionToolStackTask extends ThreadUtils.f_2 {
    final CallContext context;

    FrameOptionToolStackTask(final CallContext call, final FrameOptionToolPanel panel) {
        super();
        this.context = call;
        this.panel = panel;
    }

    final FrameOptionToolPanel panel;

    @Override
    public void run() {
        context.schedule(30, panel, FrameOptionToolPanelCallRegistry.toolStackAction);
    }
}

/*
 * Carries a CallContext and a MenuToolPanel from initCall to a later run, where it calls
 * runDelayed just as the live TOOL_STACK_CHANGED handler does.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task that schedules MenuToolPanelCallRegistry.visibilityUpdate with the same 30 the map handler uses.
 */
class MenuUpdateVisibilityTask extends ThreadUtils.MainThreadTask {
    /**
     * Kept because runDelayed is called on the context, not on the panel.
     */
    final CallContext context;

    MenuUpdateVisibilityTask(final CallContext call, final MenuToolPanel panel) {
        super();
        this.context = call;
        this.panel = panel;
    }

    final MenuToolPanel panel;

    @Override
    public void run() {
        context.runDelayed(30, panel, MenuToolPanelCallRegistry.visibilityUpdate);
    }
}

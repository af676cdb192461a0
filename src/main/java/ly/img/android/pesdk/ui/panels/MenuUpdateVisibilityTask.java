package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task that schedules MenuToolPanelCallRegistry.a with the same 30 the map handler uses.
 */
class MenuUpdateVisibilityTask extends ThreadUtils.MainThreadTask {
    final CallContext val$a;

    MenuUpdateVisibilityTask(final CallContext call, final MenuToolPanel panel) {
        super();
        this.val$a = call;
        this.val$b = panel;
    }

    final MenuToolPanel val$b;

    @Override
    public void run() {
        val$a.runDelayed(30, val$b, MenuToolPanelCallRegistry.a);
    }
}

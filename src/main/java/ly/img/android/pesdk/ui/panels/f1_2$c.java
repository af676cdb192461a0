package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task that schedules f1_2.a with the same 30 the map handler uses.
 */
class f1_2$c extends ThreadUtils.MainThreadTask {
    final CallContext val$a;

    f1_2$c(final CallContext call, final MenuToolPanel panel) {
        super();
        this.val$a = call;
        this.val$b = panel;
    }

    final MenuToolPanel val$b;

    @Override
    public void run() {
        val$a.runDelayed(30, val$b, f1_2.a);
    }
}

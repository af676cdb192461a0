package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls activate for IS_SUPPORTED.
 */
class f1_2$a extends ThreadUtils.MainThreadTask {
    f1_2$a(final MenuToolPanel panel) {
        super();
        this.val$a = panel;
    }

    final MenuToolPanel val$a;

    @Override
    public void run() {
        val$a.activate();
    }
}

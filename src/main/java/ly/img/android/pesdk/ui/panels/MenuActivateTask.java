package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls activate for IS_SUPPORTED.
 */
class MenuActivateTask extends ThreadUtils.MainThreadTask {
    MenuActivateTask(final MenuToolPanel panel) {
        super();
        this.val$a = panel;
    }

    final MenuToolPanel val$a;

    @Override
    public void run() {
        val$a.activate();
    }
}

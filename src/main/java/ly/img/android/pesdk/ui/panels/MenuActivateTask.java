/*
 * Wraps one MenuToolPanel so the registry's init call can hand its activate call to
 * ThreadUtils.runOnMainThread instead of calling it directly.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls activate for IS_SUPPORTED.
 */
class MenuActivateTask extends ThreadUtils.MainThreadTask {
    MenuActivateTask(final MenuToolPanel panel) {
        super();
        this.panel = panel;
    }

    final MenuToolPanel panel;

    @Override
    public void run() {
        panel.activate();
    }
}

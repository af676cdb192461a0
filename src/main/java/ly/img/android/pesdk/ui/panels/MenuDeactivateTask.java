/*
 * Wraps one MenuToolPanel so the registry's init call can hand its deactivate call to
 * ThreadUtils.runOnMainThread instead of calling it directly.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls deactivate for IS_UNSUPPORTED.
 */
class MenuDeactivateTask extends ThreadUtils.MainThreadTask {
    MenuDeactivateTask(final MenuToolPanel panel) {
        super();
        this.panel = panel;
    }

    final MenuToolPanel panel;

    @Override
    public void run() {
        panel.deactivate();
    }
}

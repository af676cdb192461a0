package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls deactivate for IS_UNSUPPORTED.
 */
class MenuDeactivateTask extends ThreadUtils.MainThreadTask {
    MenuDeactivateTask(final MenuToolPanel panel) {
        super();
        this.val$a = panel;
    }

    final MenuToolPanel val$a;

    @Override
    public void run() {
        val$a.deactivate();
    }
}

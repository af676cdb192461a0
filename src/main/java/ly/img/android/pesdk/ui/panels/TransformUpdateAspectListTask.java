/*
 * Holds a TransformToolPanel so the transform registry's init call can post updateAspectList
 * through ThreadUtils.runOnMainThread; it is posted after the slider task when both events exist.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls updateAspectList for ASPECT.
 */
class TransformUpdateAspectListTask extends ThreadUtils.MainThreadTask {
    TransformUpdateAspectListTask(final TransformToolPanel panel) {
        super();
        this.panel = panel;
    }

    final TransformToolPanel panel;

    @Override
    public void run() {
        panel.updateAspectList();
    }
}

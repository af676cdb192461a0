/*
 * Holds a TransformToolPanel so the transform registry's init call can post updateSliderValue
 * through ThreadUtils.runOnMainThread; it is posted before the aspect-list task when both events
 * exist.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls updateSliderValue for HORIZONTAL_FLIP.
 */
class TransformUpdateSliderTask extends ThreadUtils.MainThreadTask {
    TransformUpdateSliderTask(final TransformToolPanel panel) {
        super();
        this.panel = panel;
    }

    final TransformToolPanel panel;

    @Override
    public void run() {
        panel.updateSliderValue();
    }
}

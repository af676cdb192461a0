package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls updateSliderValue for HORIZONTAL_FLIP.
 */
class TransformUpdateSliderTask extends ThreadUtils.MainThreadTask {
    TransformUpdateSliderTask(final TransformToolPanel panel) {
        super();
        this.val$a = panel;
    }

    final TransformToolPanel val$a;

    @Override
    public void run() {
        val$a.updateSliderValue();
    }
}

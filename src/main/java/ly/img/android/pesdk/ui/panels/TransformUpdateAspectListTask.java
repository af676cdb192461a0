package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls updateAspectList for ASPECT.
 */
class TransformUpdateAspectListTask extends ThreadUtils.MainThreadTask {
    TransformUpdateAspectListTask(final TransformToolPanel panel) {
        super();
        this.val$a = panel;
    }

    final TransformToolPanel val$a;

    @Override
    public void run() {
        val$a.updateAspectList();
    }
}

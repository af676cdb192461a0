package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls updateAspectList for ASPECT.
 */
class f3_2$b extends ThreadUtils.MainThreadTask {
    f3_2$b(final TransformToolPanel panel) {
        super();
        this.val$a = panel;
    }

    final TransformToolPanel val$a;

    @Override
    public void run() {
        val$a.updateAspectList();
    }
}
